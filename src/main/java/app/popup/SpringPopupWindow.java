/*
 * PopupWindow whose content springs in from a tenth of its size and back out, fading with the
 * scale. setContentView styles the content with elevation, shadow colour, rounded background and
 * outline clip. When animated, it also builds a FollowAnimation on scaleX and scaleY; updates
 * drive alpha through updateAlpha and its listener sets the pivot and completes the dismissal. The
 * enter spring starts on the content's first layout; dismiss turns into an exit spring while
 * entering, and dismissNow closes at once.
 */
package app.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import animation.ActionUpdater;
import animation.AnimationController;
import animation.FollowAnimation;
import animation.MotionAction;

import background.RoundedColorDrawable;

import kotlin.jvm.internal.Intrinsics;

import com.solmevia.skycalculator.R;

public class SpringPopupWindow extends PopupWindow {

    /**
     * Read by setContentView and dismiss; clearing it before setContentView skips all spring
     * setup.
     */
    public boolean animated;
    /**
     * Built by setContentView; null until then, and setSpringState throws if called before.
     */
    public FollowAnimation springAction;
    /**
     * True while the spring heads to full size and false while it heads out; chooses the alpha
     * mapping, what dismiss does and whether the spring's stop dismisses.
     */
    public boolean entering;
    /**
     * Pivot corner read by SpringPivotListener; defaults to 0, which gives the top-left corner.
     */
    public int pivotMode;

    public SpringPopupWindow(Context context) {
        super(context, null, R.attr.popupWindowStyle, 0);
        animated = true;
    }

    public static void updateAlpha(SpringPopupWindow popup, View view, MotionAction action) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        Intrinsics.checkNotNullParameter(view, "$view");
        if (popup.entering) {
            // Maps scale 0.1 to 1 onto progress 0 to 1, then divides by 0.7, so the view is fully
            // opaque from scale about 0.73. Example: scale 0.55 gives progress 0.5 and alpha 0.5 /
            // 0.7 ≈ 0.71.
            view.setAlpha((action.getCurrentValue() - 0.1f) / 0.9f / 0.7f);
        } else {
            // Alpha falls from 1 at full scale to 0 once progress drops to 0.3, at scale 0.37, and
            // the popup then closes without waiting for the spring to settle. Example: scale 0.55
            // gives 1 - 0.5 / 0.7 ≈ 0.29.
            view.setAlpha(1 - (1 - (action.getCurrentValue() - 0.1f) / 0.9f) / 0.7f);
            if (view.getAlpha() <= 0.0f) {
                popup.dismissNow();
            }
        }
    }

    public final boolean setSpringState(boolean entering) {
        boolean state;
        FollowAnimation followAnimation = springAction;
        // Throws when no spring was built, which happens when animated was false or setContentView
        // got no view.
        if (followAnimation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSpringAction");
            throw null;
        }
        this.entering = entering;
        if (entering) {
            state = followAnimation.setTarget(1.0f, 1.0f);
        } else {
            followAnimation.setStartValue(1.0f, 1.0f);
            state = followAnimation.setTarget(0.1f, 0.1f);
        }
        return state;
    }

    @Override
    public void dismiss() {
        // While entering, dismissal starts the exit spring and the popup closes later from
        // updateAlpha or SpringPivotListener.onStop. A second dismiss during the exit finds
        // entering false and closes at once.
        if (animated && entering) {
            setSpringState(false);
        } else {
            super.dismiss();
        }
    }

    public final void dismissNow() {
        super.dismiss();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        // Null content gets no styling and no animation.
        if (view != null) {
            view.setTranslationZ(31f);
            view.setOutlineSpotShadowColor(view.getContext().getColor(R.color.sky_shadow_center_elevation_color));
            ColorStateList colorStateList = view.getContext().getResources().getColorStateList(R.color.sky_bg_color_dn_mid2, null);
            RoundedColorDrawable drawable = new RoundedColorDrawable(colorStateList);
            drawable.setCornerRadius(view.getContext().getResources().getDimensionPixelOffset(R.dimen.sky_round_corner));
            view.setBackgroundDrawable(drawable);
            view.setOutlineProvider(new RoundOutlineProvider(view));
            view.setClipToOutline(true);
            if (!animated) {
                return;
            } else {
                // Starts at the spring's small end so nothing shows at full size before the enter
                // spring runs.
                view.setScaleX(0.1f);
                view.setScaleY(0.1f);
                // Clears the window's own enter and exit animation so only the spring moves the
                // content.
                this.setAnimationStyle(0);
                Context context = view.getContext();
                AnimationController controller = new AnimationController(context);
                FollowAnimation followAction = new FollowAnimation();
                followAction.setProperties(AnimationController.SCALE_X_PROPERTY, AnimationController.SCALE_Y_PROPERTY);
                followAction.setSpringStiffnessAndDamping(4.5f, 0.6f);
                followAction.targetObject = view;
                followAction.initAnimatedBody();
                springAction = followAction;
                controller.addAnimation(followAction);
                ActionUpdater updater = action -> updateAlpha(this, view, (MotionAction) action);
                controller.tagAnimations(updater, new MotionAction[]{followAction});
                if (springAction == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSpringAction");
                    throw null;
                }
                controller.putListener(springAction, new SpringPivotListener(this, view));
                // Waits for the first layout, so the content is measured before the spring starts
                // and SpringPivotListener reads its size. The listener removes itself, so later
                // layouts do not restart the enter spring.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        SpringPopupWindow.this.setSpringState(true);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }
}
