/*
 * A FrameLayout title bar that inflates a fixed layout into itself, finds its title, subtitle and
 * button views by id, and styles them in the constructor from XML attributes. Later setters update
 * the stored color and press values, then push them to whichever child views were found, skipping
 * any that are null. Press feedback is handled by SkyTouchAlphaImageView: the press-effect flag
 * and the two alpha values are copied to all six button images. A hidden bottom divider is added
 * in code. A TitleBarOverScrollListener bound to this bar is exposed through
 * getDefaultOverScrollListener.
 */
package com.solmevia.skydesign.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmevia.skycalculator.R;

import styleable.StyleableAttrs;

import java.util.ArrayList;

import titlebarscroll.TitleBarOverScrollListener;

import kotlin.jvm.internal.Intrinsics;

import overscroll.OverScrollListener;

public class SkyTitleBar extends FrameLayout {

    /**
     * Child views found by id in the inflated layout. Any of them is null if the layout has no
     * view with that id, which is why every use below checks first.
     */
    public TextView titleTextView;
    public FrameLayout titleImageContainer;
    public ImageView titleImageView;
    public TextView subTitleTextView;

    public LinearLayout titleContainer;
    public FrameLayout navigationButton;
    public SkyTouchAlphaImageView navigationButtonImg;
    public FrameLayout navigationExtendButton;
    public SkyTouchAlphaImageView navigationExtendButtonImg;
    public FrameLayout positiveButton;
    public SkyTouchAlphaImageView positiveButtonImg;
    public FrameLayout positiveExtendButton;
    public SkyTouchAlphaImageView positiveExtendButtonImg;

    public FrameLayout navigationActionButton;
    public SkyTouchAlphaImageView navigationActionButtonImg;
    public FrameLayout positiveActionButton;
    public SkyTouchAlphaImageView positiveActionButtonImg;
    public TextView navigationActionTextView;
    public TextView positiveActionTextView;

    public View bottomLine;

    /**
     * Style values read from XML in the constructor. The three colors are resolved color ints;
     * titleWidth and titleHeight are pixels, where 0 means unset.
     */
    public boolean centerTitle = false;
    public int titleColor, subTitleColor, editTextColor;
    public int titleWidth, titleHeight;

    /**
     * Press settings copied to every button image; the initializers match the fallbacks the
     * constructor passes when reading attributes.
     */
    public boolean pressEffectEnabled = true;
    public float pressedAlpha = 0.4f;
    public float unPressedAlpha = 1.0f;

    /**
     * Stored through setInitY or setMInitY; nothing in this class reads it.
     */
    public float initY;
    /**
     * Built in the constructor with a reference to this bar, and returned by
     * getDefaultOverScrollListener.
     */
    public TitleBarOverScrollListener overScrollListener;

    public SkyTitleBar(Context context, AttributeSet attrs) {
        // R.style.SkyTitleBaseStyle is the default style resource, so its values apply to any
        // attribute the layout XML leaves unset.
        super(context, attrs, 0, R.style.SkyTitleBaseStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        // Created and discarded; no list is kept.
        new ArrayList<>();
        new ArrayList<>();
        overScrollListener = new TitleBarOverScrollListener(this);
        // Without an attribute set, every field keeps its initializer value: the three color ints
        // stay 0, and titleWidth and titleHeight stay 0.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SkyTitleBar);
            // The integer arguments are indexes into the StyleableAttrs.SkyTitleBar array, so they
            // must follow that array's order. The second argument of each call is the fallback
            // used when the attribute is absent.
            centerTitle = a.getBoolean(6, false);
            // Fallback colors are read from color resources through Resources.getColor, without a
            // theme.
            titleColor = a.getColor(7, getContext().getResources().getColor(
                    R.color.sky_text_color_dn_primary));
            subTitleColor = a.getColor(5, getContext().getResources().getColor(
                    R.color.sky_text_color_dn_secondary));
            editTextColor = a.getColor(3, getContext().getResources().getColor(
                    R.color.sky_common_color_dn_finish));
            // getDimensionPixelOffset truncates the dimension to whole pixels. A value of 0 means
            // unset, and the size is applied only when both width and height are non-zero.
            titleWidth = a.getDimensionPixelOffset(9, 0);
            titleHeight = a.getDimensionPixelOffset(8, 0);
            pressEffectEnabled = a.getBoolean(4, true);
            pressedAlpha = a.getFloat(1, 0.4f);
            unPressedAlpha = a.getFloat(2, 1.0f);
            // Recycled only after every read; the TypedArray must not be used afterwards.
            a.recycle();
        }
        // With a root and attachToRoot set to true, inflate adds the layout's views to this bar
        // and returns this bar, so the lookups below search the newly added children.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_sky_title_bar, this, true);

        // A missing id yields null rather than an exception; later code checks each view for null
        // separately.
        titleTextView = view == null ? null : view.findViewById(R.id.title_bar_title);
        titleImageContainer = view == null ? null : view.findViewById(R.id.title_image_container);
        titleImageView = view == null ? null : view.findViewById(R.id.title_image_view);
        subTitleTextView = view == null ? null : view.findViewById(R.id.title_bar_sub_title);
        titleContainer = view == null ? null : view.findViewById(R.id.title_container);
        navigationButton = view == null ? null : view.findViewById(R.id.navigation_view);
        navigationButtonImg = view == null ? null : view.findViewById(R.id.navigation_view_img);
        navigationExtendButton = view == null ? null : view.findViewById(R.id.navigation_extend_view);
        navigationExtendButtonImg =
                view == null ? null : view.findViewById(R.id.navigation_extend_view_img);
        positiveButton = view == null ? null : view.findViewById(R.id.positive_view);
        positiveButtonImg = view == null ? null : view.findViewById(R.id.positive_view_img);
        positiveExtendButton = view == null ? null : view.findViewById(R.id.positive_extend_view);
        positiveExtendButtonImg =
                view == null ? null : view.findViewById(R.id.positive_extend_view_img);
        navigationActionButton = view == null ? null : view.findViewById(R.id.navigation_action_button);
        navigationActionButtonImg =
                view == null ? null : view.findViewById(R.id.navigation_action_button_img);
        positiveActionButton = view == null ? null : view.findViewById(R.id.positive_action_button);
        positiveActionButtonImg =
                view == null ? null : view.findViewById(R.id.positive_action_button_img);
        navigationActionTextView = view == null ? null : view.findViewById(R.id.navigation_action_tv);
        positiveActionTextView = view == null ? null : view.findViewById(R.id.positive_action_tv);

        // Colors are applied once here; setTitleColor, setSubTitleColor and setEditTextViewColor
        // replace them later.
        if (titleTextView != null) {
            titleTextView.setTextColor(titleColor);
        }
        if (subTitleTextView != null) {
            subTitleTextView.setTextColor(subTitleColor);
        }
        if (navigationActionTextView != null) {
            navigationActionTextView.setTextColor(editTextColor);
        }
        if (positiveActionTextView != null) {
            positiveActionTextView.setTextColor(editTextColor);
        }
        // Replaces the title container's layout params with wrap-content width, the default title
        // bar height and CENTER_IN_PARENT. The centering rule takes effect only when the
        // container's parent is a RelativeLayout.
        if (centerTitle) {
            centerTitle = true;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    getContext().getResources().getDimensionPixelSize(
                            R.dimen.title_bar_default_height
                    )
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (titleContainer != null) {
                titleContainer.setLayoutParams(layoutParams);
            }
            // Requests a new measure and layout pass so the replaced params take effect.
            requestLayout();
        }
        // Example: titleWidth 240 and titleHeight 0 leave the title view's size untouched, because
        // both must be non-zero.
        if (titleWidth != 0 && titleHeight != 0) {
            // The existing params object is edited in place and passed back through
            // setLayoutParams, which makes the view lay out again.
            ViewGroup.LayoutParams titleTextViewParams =
                    titleTextView == null ? null : titleTextView.getLayoutParams();
            if (titleTextViewParams != null) {
                titleTextViewParams.width = titleWidth;
            }
            if (titleTextViewParams != null) {
                titleTextViewParams.height = titleHeight;
            }
            if (titleTextView != null) {
                titleTextView.setLayoutParams(titleTextViewParams);
            }
        }
        // The divider is built in code and added after inflation, so it is the last child and
        // draws above the inflated views. It is pinned to the bottom edge at full width.
        bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(
                getContext().getResources().getColor(R.color.sky_control_color_dn_alpha3));
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(
                        R.dimen.title_bar_bottom_line_height
                )
        );
        l.gravity = Gravity.BOTTOM;
        addView(bottomLine, l);
        // Hidden from the start; callers show it through getMBottomLine.
        if (bottomLine != null) {
            bottomLine.setVisibility(View.GONE);
        }

        // Runs after the lookups because these setters only reach image views that were found; it
        // passes the attribute values on to each image.
        setButtonPressEffectEnable(pressEffectEnabled);
        setButtonPressAlpha(pressedAlpha);
        setButtonUnPressAlpha(unPressedAlpha);
    }

    /**
     * Only delegates to FrameLayout. Because it is final, subclasses cannot change how this bar
     * lays out.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Clickability is set on the container and dimming on its image: alpha 1.0 when clickable, 0.2
     * when not. The action text view is left unchanged. If the image's press effect is on, its
     * next press-state change replaces this alpha with the pressed or unpressed value.
     */
    public void setPositiveActionButtonClickable(boolean isClickable) {
        if (positiveActionButton != null) {
            positiveActionButton.setClickable(isClickable);
        }
        if (isClickable) {
            if (positiveActionButtonImg != null) {
                positiveActionButtonImg.setAlpha(1.0F);
            }
        } else if (positiveActionButtonImg != null) {
            positiveActionButtonImg.setAlpha(0.2F);
        }
    }

    /**
     * resId is a color resource id, not a color. It is resolved, stored, and given to both action
     * text views, so they always share one color.
     */
    public void setEditTextViewColor(int resId) {
        editTextColor = getContext().getResources().getColor(resId);
        if (navigationActionTextView != null) {
            navigationActionTextView.setTextColor(editTextColor);
        }
        if (positiveActionTextView != null) {
            positiveActionTextView.setTextColor(editTextColor);
        }
    }

    /**
     * Stores the flag and copies it to each of the six button images that exist. Images swapped in
     * later through the setM setters do not receive it until this method is called again.
     */
    public void setButtonPressEffectEnable(boolean isEnable) {
        pressEffectEnabled = isEnable;
        if (navigationButtonImg != null) {
            navigationButtonImg.setPressEffectEnable(isEnable);
        }
        if (navigationExtendButtonImg != null) {
            navigationExtendButtonImg.setPressEffectEnable(pressEffectEnabled);
        }
        if (positiveButtonImg != null) {
            positiveButtonImg.setPressEffectEnable(pressEffectEnabled);
        }
        if (positiveExtendButtonImg != null) {
            positiveExtendButtonImg.setPressEffectEnable(pressEffectEnabled);
        }
        if (navigationActionButtonImg != null) {
            navigationActionButtonImg.setPressEffectEnable(pressEffectEnabled);
        }
        if (positiveActionButtonImg != null) {
            positiveActionButtonImg.setPressEffectEnable(pressEffectEnabled);
        }
    }

    /**
     * The new value only updates each image's stored pressed alpha. An image's visible alpha
     * changes at its next press-state change, not immediately.
     */
    public void setButtonPressAlpha(float alpha) {
        pressedAlpha = alpha;
        if (navigationButtonImg != null) {
            navigationButtonImg.setPressedAlpha(pressedAlpha);
        }
        if (navigationExtendButtonImg != null) {
            navigationExtendButtonImg.setPressedAlpha(pressedAlpha);
        }
        if (positiveButtonImg != null) {
            positiveButtonImg.setPressedAlpha(pressedAlpha);
        }
        if (positiveExtendButtonImg != null) {
            positiveExtendButtonImg.setPressedAlpha(pressedAlpha);
        }
        if (navigationActionButtonImg != null) {
            navigationActionButtonImg.setPressedAlpha(pressedAlpha);
        }
        if (positiveActionButtonImg != null) {
            positiveActionButtonImg.setPressedAlpha(pressedAlpha);
        }
    }

    /**
     * Same as setButtonPressAlpha, but for the released alpha. Example: passing 0.8 makes a
     * released button show at 0.8 once its next press ends.
     */
    public void setButtonUnPressAlpha(float alpha) {
        unPressedAlpha = alpha;
        if (navigationButtonImg != null) {
            navigationButtonImg.setUnPressedAlpha(unPressedAlpha);
        }
        if (navigationExtendButtonImg != null) {
            navigationExtendButtonImg.setUnPressedAlpha(unPressedAlpha);
        }
        if (positiveButtonImg != null) {
            positiveButtonImg.setUnPressedAlpha(unPressedAlpha);
        }
        if (positiveExtendButtonImg != null) {
            positiveExtendButtonImg.setUnPressedAlpha(unPressedAlpha);
        }
        if (navigationActionButtonImg != null) {
            navigationActionButtonImg.setUnPressedAlpha(unPressedAlpha);
        }
        if (positiveActionButtonImg != null) {
            positiveActionButtonImg.setUnPressedAlpha(unPressedAlpha);
        }
    }

    /**
     * Throws on a null title before touching the view; if the title view is missing, the call does
     * nothing.
     */
    public void setTitleText(CharSequence title) {
        Intrinsics.checkNotNullParameter(title, "title");
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setSubTitleText(CharSequence title) {
        Intrinsics.checkNotNullParameter(title, "title");
        if (subTitleTextView != null) {
            subTitleTextView.setText(title);
        }
    }

    /**
     * stringId is a string resource id, resolved by TextView.setText.
     */
    public void setTitleText(int stringId) {
        if (titleTextView != null) {
            titleTextView.setText(stringId);
        }
    }

    public void setSubTitleText(int stringId) {
        if (subTitleTextView != null) {
            subTitleTextView.setText(stringId);
        }
    }

    /**
     * The argument is a color resource id. It is resolved, kept in titleColor, and applied to the
     * title view.
     */
    public void setTitleColor(int color) {
        titleColor = getContext().getResources().getColor(color);
        if (titleTextView != null) {
            titleTextView.setTextColor(titleColor);
        }
    }

    public void setSubTitleColor(int color) {
        subTitleColor = getContext().getResources().getColor(color);
        if (subTitleTextView != null) {
            subTitleTextView.setTextColor(subTitleColor);
        }
    }

    /**
     * The width is in pixels, as TextView.setMaxWidth expects.
     */
    public void setTitleMaxWidth(int width) {
        if (titleTextView != null) {
            titleTextView.setMaxWidth(width);
        }
    }

    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        Intrinsics.checkNotNullParameter(where, "where");
        if (titleTextView != null) {
            titleTextView.setEllipsize(where);
        }
    }

    /**
     * Picks one of two text appearances. Either style can override text attributes set earlier,
     * such as the color from setTitleColor, if the style defines them.
     */
    public void setTitleBig(boolean isBig) {
        if (isBig) {
            if (titleTextView != null) {
                titleTextView.setTextAppearance(R.style.TextAppearance_SolmeVia_Main_Title);
            }
        } else if (titleTextView != null) {
            titleTextView.setTextAppearance(R.style.TextAppearance_SolmeVia_Secondary_Title);
        }
    }

    /**
     * Plain field accessors. The setters only swap the reference: they neither add the view to the
     * hierarchy nor remove it, and later methods act on the new object.
     */
    public final TextView getMTitleTextView() {
        return this.titleTextView;
    }

    public final void setMTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public final FrameLayout getMTitleImageContainer() {
        return this.titleImageContainer;
    }

    public final void setMTitleImageContainer(FrameLayout titleImageContainer) {
        this.titleImageContainer = titleImageContainer;
    }

    public final ImageView getMTitleImageView() {
        return this.titleImageView;
    }

    public final void setMTitleImageView(ImageView titleImageView) {
        this.titleImageView = titleImageView;
    }

    public final TextView getMSubTitleTextView() {
        return this.subTitleTextView;
    }

    public final void setMSubTitleTextView(TextView subTitleTextView) {
        this.subTitleTextView = subTitleTextView;
    }

    public final LinearLayout getMTitleContainer() {
        return this.titleContainer;
    }

    public final void setMTitleContainer(LinearLayout titleContainer) {
        this.titleContainer = titleContainer;
    }

    public final FrameLayout getMNavigationButton() {
        return this.navigationButton;
    }

    public final void setMNavigationButton(FrameLayout navigationButton) {
        this.navigationButton = navigationButton;
    }

    public final SkyTouchAlphaImageView getMNavigationButtonImg() {
        return this.navigationButtonImg;
    }

    /**
     * A replacement image keeps its own press settings until setButtonPressEffectEnable,
     * setButtonPressAlpha or setButtonUnPressAlpha is called again.
     */
    public final void setMNavigationButtonImg(SkyTouchAlphaImageView navigationButtonImg) {
        this.navigationButtonImg = navigationButtonImg;
    }

    public final FrameLayout getMNavigationExtendButton() {
        return this.navigationExtendButton;
    }

    public final void setMNavigationExtendButton(FrameLayout navigationExtendButton) {
        this.navigationExtendButton = navigationExtendButton;
    }

    public final SkyTouchAlphaImageView getMNavigationExtendButtonImg() {
        return this.navigationExtendButtonImg;
    }

    public final void setMNavigationExtendButtonImg(SkyTouchAlphaImageView navigationExtendButtonImg) {
        this.navigationExtendButtonImg = navigationExtendButtonImg;
    }

    public final FrameLayout getMPositiveButton() {
        return this.positiveButton;
    }

    public final void setMPositiveButton(FrameLayout positiveButton) {
        this.positiveButton = positiveButton;
    }

    public final SkyTouchAlphaImageView getMPositiveButtonImg() {
        return this.positiveButtonImg;
    }

    public final void setMPositiveButtonImg(SkyTouchAlphaImageView positiveButtonImg) {
        this.positiveButtonImg = positiveButtonImg;
    }

    public final FrameLayout getMPositiveExtendButton() {
        return this.positiveExtendButton;
    }

    public final void setMPositiveExtendButton(FrameLayout positiveExtendButton) {
        this.positiveExtendButton = positiveExtendButton;
    }

    public final SkyTouchAlphaImageView getMPositiveExtendButtonImg() {
        return this.positiveExtendButtonImg;
    }

    public final void setMPositiveExtendButtonImg(SkyTouchAlphaImageView positiveExtendButtonImg) {
        this.positiveExtendButtonImg = positiveExtendButtonImg;
    }

    public final FrameLayout getMNavigationActionButton() {
        return this.navigationActionButton;
    }

    public final void setMNavigationActionButton(FrameLayout navigationActionButton) {
        this.navigationActionButton = navigationActionButton;
    }

    public final SkyTouchAlphaImageView getMNavigationActionButtonImg() {
        return this.navigationActionButtonImg;
    }

    public final void setMNavigationActionButtonImg(SkyTouchAlphaImageView navigationActionButtonImg) {
        this.navigationActionButtonImg = navigationActionButtonImg;
    }

    public final FrameLayout getMPositiveActionButton() {
        return this.positiveActionButton;
    }

    public final void setMPositiveActionButton(FrameLayout positiveActionButton) {
        this.positiveActionButton = positiveActionButton;
    }

    public final SkyTouchAlphaImageView getMPositiveActionButtonImg() {
        return this.positiveActionButtonImg;
    }

    public final void setMPositiveActionButtonImg(SkyTouchAlphaImageView positiveActionButtonImg) {
        this.positiveActionButtonImg = positiveActionButtonImg;
    }

    public final TextView getMNavigationActionTextView() {
        return this.navigationActionTextView;
    }

    public final void setMNavigationActionTextView(TextView navigationActionTextView) {
        this.navigationActionTextView = navigationActionTextView;
    }

    public final TextView getMPositiveActionTextView() {
        return this.positiveActionTextView;
    }

    public final void setMPositiveActionTextView(TextView positiveActionTextView) {
        this.positiveActionTextView = positiveActionTextView;
    }

    public final View getMBottomLine() {
        return this.bottomLine;
    }

    /**
     * A replacement divider is not added to this bar; only the stored reference changes.
     */
    public final void setMBottomLine(View bottomLine) {
        this.bottomLine = bottomLine;
    }

    public final float getMInitY() {
        return this.initY;
    }

    public final void setMInitY(float initY) {
        this.initY = initY;
    }

    /**
     * Same effect as setMInitY.
     */
    public final void setInitY(float initY) {
        this.initY = initY;
    }

    /**
     * Returns the listener created in the constructor, typed as OverScrollListener; every call
     * returns the same instance.
     */
    public final OverScrollListener getDefaultOverScrollListener() {
        return this.overScrollListener;
    }

}
