/*
 * A Switch that paints its own back, thumb, loading ring and on/off text, and can hold a loading
 * state after each change of value. The checked value drives a progress from 0 to 1 that places
 * the thumb, and a CheckState that is either settled or loading towards checked or unchecked.
 * setChecked moves the value and, with loading mode on, enters a loading state through setState,
 * which posts the ring's start and a timeout. The timeout or stopLoading then settles the state,
 * and every state change reaches the OnCheckStateChangeListener. onMeasure derives the thumb and
 * back sizes that onDraw uses, and saved state carries the two texts beside the platform's own.
 */
package com.solmevia.skydesign.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import callback.LoadingAnimationCallback;
import com.solmevia.skycalculator.R;
import kotlin.jvm.internal.Intrinsics;

public class SkyLoadingSwitch extends Switch {
    /**
     * Drawn in place of the platform thumb, which the constructor removes; its intrinsic size
     * seeds thumbWidth and thumbHeight in onMeasure.
     */
    public Drawable thumbDrawable;
    public Drawable backDrawable;
    /**
     * Drawn over the thumb while isLoading is true; startLoadingAction starts it and stopLoading
     * stops it.
     */
    public AnimatedVectorDrawable loadingThumbDrawable;
    /**
     * Thumb position along the back, 0 at the left end and 1 at the right; each change of value
     * sets it to 0 or 1, and drawing reads it through getProgress, which clamps it.
     */
    public float progress;
    /**
     * Back width divided by thumb width; 0 means unset, and onMeasure then uses 2 and may widen it
     * to fit text.
     */
    public float thumbRangeRatio;
    public long animationDuration;
    public CharSequence textOn;
    public CharSequence textOff;
    /**
     * One-line layouts of textOn and textOff, built lazily in onMeasure and set back to null
     * whenever their text changes.
     */
    public StaticLayout textOnLayout;
    public StaticLayout textOffLayout;
    public boolean showText;
    /**
     * Thumb size in pixels; 0 until onMeasure fills it from the thumb drawable or a 20 dp
     * fallback, then kept.
     */
    public int thumbWidth;
    public int thumbHeight;
    /**
     * True only inside onRestoreInstanceState, so setChecked restores the value without listener
     * events or a loading state.
     */
    public boolean restoringState;
    /**
     * Kept here as well, so the NoEvent setters can detach the listener through super and put it
     * back afterwards.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * When false, every setChecked settles the state at once; when true, a change of value first
     * passes through a loading state.
     */
    public boolean loadingSwitchEnabled;
    public CheckState checkState;
    public OnCheckStateChangeListener onCheckStateChangeListener;
    /**
     * Milliseconds a loading state lasts before loadingTimeOutAction settles it; 3000 by default.
     */
    public long loadingTimeOut;
    /**
     * Whether drawableStateChanged pushes one of the fixed state sets onto a StateListDrawable
     * back.
     */
    public boolean fadeBack;

    /**
     * Fixed state set for a StateListDrawable back, with checked, enabled and pressed all present.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked, android.R.attr.state_enabled,
            android.R.attr.state_pressed};

    /**
     * Like CHECKED_STATE_SET, but the negative entry requires state_checked to be absent when a
     * StateListDrawable matches it.
     */
    public static final int[] UNCHECKED_STATE_SET = {-android.R.attr.state_checked, android.R.attr.state_enabled,
            android.R.attr.state_pressed};

    /**
     * Insets of the drawn thumb inside its thumbWidth by thumbHeight slot; only drawing reads
     * them, so setThumbMargin invalidates without relayout.
     */
    public RectF thumbMargin = new RectF();
    /** Starts the loading thumb; posted when a loading state begins. */
    public final Runnable startLoadingAction = () -> {
        if (this.loadingThumbDrawable != null) {
            this.loadingThumbDrawable.start();
        }
        this.invalidate();
    };
    /** Settles a loading state at the value it loads towards. */
    public final Runnable loadingTimeOutAction = () -> {
        // Going through setState makes the settled state stop the loading and notify the listener;
        // any other state is left alone, so a late run after settling does nothing.
        if (this.checkState == CheckState.STATE_CHECKING) {
            setState(CheckState.STATE_CHECKED);
        } else if (this.checkState == CheckState.STATE_UNCHECKING) {
            setState(CheckState.STATE_UNCHECKED);
        }
    };

    public SkyLoadingSwitch(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        // This switch draws its own back and thumb, so the platform's are taken away.
        super.setThumbDrawable(null);
        super.setTrackDrawable(null);
        this.thumbDrawable = ContextCompat.getDrawable(context, R.drawable.sky_loading_switch_thumb);
        this.backDrawable = ContextCompat.getDrawable(context, R.drawable.sky_loading_switch_back);
        // The cast needs sky_circle_progress16 to inflate as an AnimatedVectorDrawable, or
        // construction throws ClassCastException.
        this.loadingThumbDrawable = (AnimatedVectorDrawable) context.getDrawable(R.drawable.sky_circle_progress16);
        this.animationDuration = 250L;
        this.loadingTimeOut = 3000L;
        this.fadeBack = true;
        // The super constructor applies any checked attribute before these fields exist, so
        // progress and checkState are derived from isChecked here.
        this.progress = this.isChecked() ? 1.0F : 0.0F;
        this.checkState = this.isChecked() ? CheckState.STATE_CHECKED : CheckState.STATE_UNCHECKED;
        // refreshDrawableState runs drawableStateChanged, which gives the new drawables the view's
        // state and registers the loading callback.
        this.refreshDrawableState();
    }

    /**
     * One line centred in a width equal to its own desired width rounded up, so a desired width of
     * 31.2 px gives a 32 px layout. It uses the view's text paint, so text size and typeface
     * follow the TextView settings.
     */
    public final Layout makeLayout(CharSequence charSequence) {
        return new StaticLayout(charSequence, this.getPaint(), (int) Math.ceil((double) Layout.getDesiredWidth(charSequence, this.getPaint())), Layout.Alignment.ALIGN_CENTER,
                1.0F, 0.0F, false);
    }

    /**
     * True once the thumb is past the middle of its range, that is, when the clamped progress is
     * above 0.5.
     */
    private final boolean getStatusBasedOnPos() {
        return SkyLoadingSwitch.this.getProgress() > 0.5F;
    }

    /**
     * Clamps progress into 0..1 so the thumb is never drawn outside the back: 1.3 reads as 1 and
     * -0.2 as 0.
     */
    private final float getProgress() {
        if (progress > 1.0F) {
            return 1.0F;
        } else {
            if (progress < 0.0F) {
                return 0.0F;
            } else {
                return progress;
            }
        }
    }

    /**
     * The ring's start is posted only while a loading state holds, so it runs after the current
     * call returns. The timeout is posted in every case, and it is what later settles the state.
     */
    public final void startLoading() {
        if (!this.isLoading()) {
            this.removeCallbacks(this.startLoadingAction);
        } else {
            this.post(this.startLoadingAction);
        }

        this.postDelayed(this.loadingTimeOutAction, this.loadingTimeOut);
    }

    /**
     * Only the two in-between states count as loading.
     */
    public final boolean isLoading() {
        return this.checkState == CheckState.STATE_UNCHECKING || this.checkState == CheckState.STATE_CHECKING;
    }

    /**
     * Stores f clamped to 0..1 and redraws.
     */
    private final void setProgress(float f) {
        this.progress = f;
        if (f > 1.0F) {
            this.progress = 1.0F;
        } else if (this.progress < 0.0F) {
            this.progress = 0.0F;
        }

        this.invalidate();
    }

    /**
     * Settled states stop the loading and loading states start it. The listener is told afterwards
     * on every call, even when the state is unchanged.
     */
    private final void setState(CheckState state) {
        this.checkState = state;
        switch (state) {
            case STATE_CHECKED:
                SkyLoadingSwitch.this.stopLoading();
                break;
            case STATE_UNCHECKED:
                SkyLoadingSwitch.this.stopLoading();
                break;
            case STATE_CHECKING:
                SkyLoadingSwitch.this.startLoading();
                break;
            case STATE_UNCHECKING:
                SkyLoadingSwitch.this.startLoading();
                break;
            default:
                break;
        }

        OnCheckStateChangeListener listener = this.onCheckStateChangeListener;
        if (listener != null) {
            listener.onCheckStateChanged();
        }

    }

    /**
     * Takes effect at the next setChecked; a loading state that is already running keeps running.
     */
    public final void setLoadingSwitchEnable(boolean loadingSwitchEnabled) {
        this.loadingSwitchEnabled = loadingSwitchEnabled;
    }

    public final CheckState getCheckState() {
        return this.checkState;
    }

    @Override
    public void setChecked(boolean checked) {
        // While loading, every change of value is ignored until the state settles, including
        // changes from taps, toggle and the NoEvent setters.
        if (this.isLoading()) {
            return;
        }
        // Taken before the super call, because isChecked already returns the new value afterwards.
        boolean changed = this.isChecked() != checked;
        if (changed) {
            // Progress jumps straight to the new end.
            SkyLoadingSwitch.this.setCheckedProgress(checked, this.restoringState);
        }

        // During restore the value is set with the listener detached; otherwise super notifies the
        // listener as usual.
        if (this.restoringState) {
            SkyLoadingSwitch.this.setCheckedImmediatelyNoEvent(checked);
        } else {
            super.setChecked(checked);
        }

        // Without loading mode the state settles at once, even when the value did not change, so
        // the state listener fires on every call.
        if (!this.loadingSwitchEnabled) {
            if (this.isChecked()) {
                setState(SkyLoadingSwitch.CheckState.STATE_CHECKED);
            } else {
                setState(SkyLoadingSwitch.CheckState.STATE_UNCHECKED);
            }

            this.isChecked();
            if (this.isAttachedToWindow()) {
                this.isLaidOut();
            }
        } else if (changed && !this.restoringState) {
            // With loading mode on, the switch loads towards the new value until it settles.
            setState(this.isChecked() ? CheckState.STATE_CHECKING : CheckState.STATE_UNCHECKING);
        }

    }

    /**
     * Detaches the listener through super, so the stored field survives and can be put back after
     * setChecked. State changes still reach the OnCheckStateChangeListener.
     */
    public final void setCheckedNoEvent(boolean checked) {
        if (this.onCheckedChangeListener == null) {
            this.setChecked(checked);
        } else {
            super.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            this.setChecked(checked);
            super.setOnCheckedChangeListener(this.onCheckedChangeListener);
        }
    }

    /**
     * Sets value and progress without entering a loading state; while loading, nothing changes.
     * super.setChecked still notifies the checked-change listener.
     */
    public final void setCheckedImmediately(boolean checked) {
        if (!this.isLoading()) {
            super.setChecked(checked);
            this.setProgress((float) (checked ? 1 : 0));

            this.invalidate();
        }
    }

    /**
     * Same as setCheckedImmediately, with the checked-change listener detached for the call.
     */
    public final void setCheckedImmediatelyNoEvent(boolean checked) {
        if (this.onCheckedChangeListener == null) {
            this.setCheckedImmediately(checked);
        } else {
            super.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            this.setCheckedImmediately(checked);
            super.setOnCheckedChangeListener(this.onCheckedChangeListener);
        }
    }

    /**
     * Sets progress to 1 when checked and to 0 otherwise, without redrawing itself.
     */
    public final void setCheckedProgress(boolean checked, boolean immediately) {
        if (this.isAttachedToWindow() && this.isLaidOut() && !immediately) {
            this.progress = (float) (checked ? 1 : 0);
        } else {
            this.progress = (float) (checked ? 1 : 0);
        }
    }

    /**
     * Stores the listener in a field as well, so the NoEvent setters can put it back after
     * detaching it.
     */
    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        this.onCheckedChangeListener = listener;
    }

    /**
     * A ratio of 3 with a 60 px thumb gives a 180 px back; onMeasure may still widen it to fit
     * text.
     */
    public final void setThumbRangeRatio(float thumbRangeRatio) {
        this.thumbRangeRatio = thumbRangeRatio;
        this.requestLayout();
    }

    public final float getThumbRangeRatio() {
        return this.thumbRangeRatio;
    }

    public final void setFadeBack(boolean fadeBack) {
        this.fadeBack = fadeBack;
    }

    /**
     * Null is rejected because onDraw reads all four sides of the rect.
     */
    public final void setThumbMargin(RectF margin) {
        if (margin == null) {
            throw new IllegalArgumentException("margin");
        }
        this.thumbMargin = margin;
        this.invalidate();
    }

    public final RectF getThumbMargin() {
        return this.thumbMargin;
    }

    /**
     * Read when startLoading posts the timeout, so a change affects only later loading states.
     */
    public final void setLoadingTimeOut(long loadingTimeOut) {
        this.loadingTimeOut = loadingTimeOut;
    }

    public final void setBackDrawableRes(int resId) {
        Context context = this.getContext();
        this.setBackDrawable(ContextCompat.getDrawable(context, resId));
    }

    /**
     * refreshDrawableState lets drawableStateChanged give the new drawable the current state
     * before it is drawn.
     */
    public final void setBackDrawable(Drawable backDrawable) {
        this.backDrawable = backDrawable;
        this.refreshDrawableState();
        this.requestLayout();
        this.invalidate();
    }

    public final Drawable getBackDrawable() {
        return this.backDrawable;
    }

    /**
     * Back size in pixels, thumbWidth times thumbRangeRatio wide and thumbHeight tall: a 60 px
     * thumb at ratio 2 gives 120 by 60. It is meaningful only after onMeasure has filled the
     * sizes.
     */
    public final PointF getBackSizeF() {
        return new PointF(this.thumbWidth * this.thumbRangeRatio, this.thumbHeight);
    }

    public final void setTextThumbInset(int inset) {
        this.requestLayout();
        this.invalidate();
    }

    public final void setTextExtra(int extra) {
        this.requestLayout();
        this.invalidate();
    }

    public final void setTextAdjust(int adjust) {
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The back, then the thumb at the progress along it, the loading ring over the thumb, and
        // the text of the side the thumb left free.
        PointF back = getBackSizeF();
        // The back sits against the right padding and is centred vertically. With a width of 200,
        // right padding 10, a back of 120 by 60 and a height of 100, left is 70 and top is 20.
        float left = this.getWidth() - this.getPaddingRight() - back.x;
        float top = (this.getHeight() - back.y) / 2.0F;
        if (this.backDrawable != null) {
            this.backDrawable.setBounds((int) left, (int) top, (int) (left + back.x), (int) (top + back.y));
            this.backDrawable.draw(canvas);
        }
        // Progress moves the thumb across back width minus thumb width. With the numbers above and
        // a 60 px thumb, 0 puts it at 70 and 1 puts it at 130, so its right edge meets the back's
        // right edge.
        float thumbLeft = left + this.getProgress() * (back.x - this.thumbWidth);
        RectF thumb = new RectF(thumbLeft + this.thumbMargin.left, top + this.thumbMargin.top,
                thumbLeft + this.thumbWidth - this.thumbMargin.right, top + this.thumbHeight - this.thumbMargin.bottom);
        if (this.thumbDrawable != null) {
            this.thumbDrawable.setBounds((int) thumb.left, (int) thumb.top, (int) thumb.right, (int) thumb.bottom);
            this.thumbDrawable.draw(canvas);
        }
        // The ring shares the thumb's bounds, so while loading it sits exactly on top of the
        // thumb.
        if (this.isLoading() && this.loadingThumbDrawable != null) {
            this.loadingThumbDrawable.setBounds((int) thumb.left, (int) thumb.top, (int) thumb.right, (int) thumb.bottom);
            this.loadingThumbDrawable.draw(canvas);
        }
        // Text follows the value, not progress. When checked, the thumb is on the right and the
        // free part starts at left; otherwise the free part starts after the thumb.
        StaticLayout text = this.isChecked() ? this.textOnLayout : this.textOffLayout;
        if (this.showText && text != null) {
            float free = this.isChecked() ? left : left + this.thumbWidth;
            canvas.save();
            // Centres the text in a free part that is back width minus thumb width wide: a 60 px
            // free part and 40 px text put the text 10 px in.
            canvas.translate(free + (back.x - this.thumbWidth - text.getWidth()) / 2.0F, top + (back.y - text.getHeight()) / 2.0F);
            text.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Layouts are built only while showText is on and the text is non-empty; each is reused
        // until setTextOn, setTextOff or a restore drops it.
        if (this.showText) {
            if (this.textOnLayout == null && !TextUtils.isEmpty(this.textOn)) {
                this.textOnLayout = (StaticLayout) this.makeLayout(this.textOn);
            }

            if (this.textOffLayout == null && !TextUtils.isEmpty(this.textOff)) {
                this.textOffLayout = (StaticLayout) this.makeLayout(this.textOff);
            }
        }

        // Layouts built earlier still count here even after showText is turned off, so the size
        // keeps room for them.
        float textOnWidth = this.textOnLayout != null ? this.textOnLayout.getWidth() : 0;
        float textOffWidth = this.textOffLayout != null ? this.textOffLayout.getWidth() : 0;
        float textOnHeight = this.textOnLayout != null ? this.textOnLayout.getHeight() : 0;
        float textOffHeight = this.textOffLayout != null ? this.textOffLayout.getHeight() : 0;

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Each size is filled only while it is zero, so it stays fixed once measured, even if the
        // thumb drawable changes later.
        if (this.thumbWidth == 0) {
            this.thumbWidth = this.thumbDrawable != null ? this.thumbDrawable.getIntrinsicWidth() : 0;
        }

        if ((this.thumbRangeRatio == 0.0F ? 1 : 0) != 0) {
            this.thumbRangeRatio = 2.0F;
        }

        if (this.thumbWidth == 0) {
            // Falls back to 20 dp, truncated to int. Density 3.0 gives 60 px.
            this.thumbWidth = (int) (this.getResources().getDisplayMetrics().density * 20);
        }
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (this.thumbHeight == 0) {
            this.thumbHeight = this.thumbDrawable != null ? this.thumbDrawable.getIntrinsicHeight() : 0;
        }
        // A missing drawable gives 0 and one with no intrinsic height gives a negative value; both
        // fall back to 20 dp.
        if (this.thumbHeight <= 0) {
            this.thumbHeight = (int) (this.getResources().getDisplayMetrics().density * 20);
        }
        // The back is the thumb's range wide, and wider when the text needs room beside the thumb.
        float textWidth = Math.max(textOnWidth, textOffWidth);
        float textHeight = Math.max(textOnHeight, textOffHeight);
        // For a 60 px thumb at ratio 2 with 80 px of text, max(120, 140) gives a 140 px back.
        float backWidth = Math.max(this.thumbWidth * this.thumbRangeRatio, this.thumbWidth + textWidth);
        // Stored so getBackSizeF and onDraw use the widened back; 140 / 60 is about 2.33, and
        // later measures start from that value.
        this.thumbRangeRatio = backWidth / this.thumbWidth;
        float backHeight = Math.max(this.thumbHeight, textHeight);
        // Only an EXACTLY spec is taken as given; otherwise the size is padding plus the back
        // rounded up, so 8 px padding on each side and a 140 px back give 156.
        int width = widthMode == View.MeasureSpec.EXACTLY ? widthSize
                : this.getPaddingLeft() + this.getPaddingRight() + (int) Math.ceil(backWidth);
        int height = heightMode == View.MeasureSpec.EXACTLY ? heightSize
                : this.getPaddingTop() + this.getPaddingBottom() + (int) Math.ceil(backHeight);
        this.setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * The platform thumb was cleared in the constructor, so the drawable goes into this class's
     * own field instead.
     */
    @Override
    public void setThumbDrawable(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
        this.refreshDrawableState();
        this.requestLayout();
        this.invalidate();
    }

    public final void setThumbDrawableRes(int resId) {
        Context context = this.getContext();
        this.setThumbDrawable(ContextCompat.getDrawable(context, resId));
    }

    /**
     * Applies the view's current drawable state to one drawable and redraws; null is skipped.
     */
    private final void setDrawableState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(this.getDrawableState());
            this.invalidate();
        }
    }

    /**
     * Both posted actions are removed first, so neither runs after this call. If the switch is
     * still loading, running the timeout action settles the state; its setState calls this method
     * again, which then finds the state settled and stops there.
     */
    public final void stopLoading() {
        this.removeCallbacks(this.startLoadingAction);
        AnimatedVectorDrawable loadingDrawable = this.loadingThumbDrawable;
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }

        this.removeCallbacks(this.loadingTimeOutAction);
        // A caller that stops the loading settles the switch at the value it was loading towards.
        if (this.isLoading()) {
            this.loadingTimeOutAction.run();
        }
        this.invalidate();
    }

    @Override
    public final void toggle() {
        super.toggle();
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        setDrawableState(this.thumbDrawable);
        int[] stateSet = this.isChecked() ? UNCHECKED_STATE_SET : CHECKED_STATE_SET;
        ColorStateList textColors = this.getTextColors();
        int textColor;
        if (textColors != null) {
            textColor = textColors.getDefaultColor();
            textColor = textColors.getColorForState(CHECKED_STATE_SET, textColor);
            textColor = textColors.getColorForState(UNCHECKED_STATE_SET, textColor);
        }

        // Only a StateListDrawable back with fadeBack on gets a fixed state set. mutate keeps the
        // change to its current child from reaching other drawables loaded from the same resource.
        if (this.backDrawable instanceof StateListDrawable && this.fadeBack) {
            Drawable back;
            if ((back = this.backDrawable) != null) {
                back.setState(stateSet);
            }

            if ((back = this.backDrawable) != null) {
                Drawable current = back.getCurrent();
                if (current != null) {
                    current.mutate();
                }
            }
        }

        this.setDrawableState(this.loadingThumbDrawable);
        AnimatedVectorDrawable loadingDrawable = this.loadingThumbDrawable;
        if (loadingDrawable != null) {
            // Clearing first leaves exactly one LoadingAnimationCallback on the drawable, however
            // often the drawable state changes.
            loadingDrawable.clearAnimationCallbacks();
            loadingDrawable.registerAnimationCallback(new LoadingAnimationCallback(this));
        }

        this.setDrawableState(this.backDrawable);
        if (this.backDrawable != null) {
            Drawable current = this.backDrawable.getCurrent();
            if (current != null) {
                current.mutate();
            }
        }
    }

    /**
     * The platform click toggles through setChecked, so a click during loading leaves the value
     * unchanged.
     */
    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.isEnabled() && this.isClickable()) {
            this.isFocusable();
        }
        // A tap toggles the switch as on any switch.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopLoading();
    }

    @Override
    public boolean getShowText() {
        return this.showText;
    }

    /**
     * Keeps the flag here without calling super, because this class lays out and draws the text
     * itself; relayout is requested only when the value really changes.
     */
    @Override
    public void setShowText(boolean showText) {
        if (this.showText != showText) {
            this.showText = showText;
            this.requestLayout();
        }

        return;

    }

    public final float getThumbWidth() {
        return (float) this.thumbWidth;
    }

    public final float getThumbHeight() {
        return (float) this.thumbHeight;
    }

    /**
     * The text is kept here as well and its layout is dropped, so the next onMeasure builds it
     * afresh.
     */
    @Override
    public void setTextOn(CharSequence textOn) {
        super.setTextOn(textOn);
        this.textOn = textOn;
        this.textOnLayout = null;
        this.requestLayout();
    }

    @Override
    public void setTextOff(CharSequence textOff) {
        super.setTextOff(textOff);
        this.textOff = textOff;
        this.textOffLayout = null;
        this.requestLayout();
    }

    @Override
    public CharSequence getTextOn() {
        return this.textOn;
    }

    @Override
    public CharSequence getTextOff() {
        return this.textOff;
    }

    @Override
    public Drawable getThumbDrawable() {
        return this.thumbDrawable;
    }

    public final long getAnimationDuration() {
        return this.animationDuration;
    }

    public final void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * The new drawable gets neither the view's state nor the animation callback until
     * drawableStateChanged next runs.
     */
    public final void setLoadingThumbDrawable(AnimatedVectorDrawable loadingDrawable) {
        Intrinsics.checkNotNullParameter(loadingDrawable, "loadingDrawable");
        this.loadingThumbDrawable = loadingDrawable;
    }

    /**
     * The listener takes no arguments; call getCheckState to read the new state.
     */
    public final void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.onCheckStateChangeListener = listener;
    }

    /**
     * The cast needs the TextSavedState that onSaveInstanceState makes. restoringState covers only
     * the super call, during which the platform restores the checked value through setChecked.
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        Intrinsics.checkNotNullParameter(state, "state");
        SkyLoadingSwitch.TextSavedState savedState = (SkyLoadingSwitch.TextSavedState) state;
        CharSequence savedTextOn = savedState.textOn;
        CharSequence savedTextOff = savedState.textOff;
        this.textOn = savedTextOn;
        this.textOff = savedTextOff;
        // Cached layouts are dropped so that onMeasure rebuilds them for the restored texts.
        this.textOnLayout = (StaticLayout) null;
        this.textOffLayout = (StaticLayout) null;
        this.requestLayout();
        this.invalidate();
        this.restoringState = true;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.restoringState = false;
    }

    /**
     * Wraps the platform's state, which holds the checked value, and adds the two texts.
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        TextSavedState textSavedState = new SkyLoadingSwitch.TextSavedState(parcelable);
        textSavedState.textOn = this.textOn;
        textSavedState.textOff = this.textOff;
        return textSavedState;
    }

    /**
     * Either a settled value or a loading state moving towards one.
     */
    public enum CheckState {
        /**
         * unchecked状态
         */
        STATE_UNCHECKED,
        /**
         * checked状态
         */

        STATE_CHECKED,
        /**
         * Loading towards unchecked; isChecked already returns false.
         */
        STATE_UNCHECKING,
        /**
         * Loading towards checked; isChecked already returns true.
         */
        STATE_CHECKING;

        CheckState() {
        }
    }

    /**
     * Told of every setState call.
     */
    public interface OnCheckStateChangeListener {
        void onCheckStateChanged();
    }

    /**
     * The platform's saved state plus the two texts.
     */
    public static final class TextSavedState extends BaseSavedState {
        public CharSequence textOn;
        public CharSequence textOff;

        /**
         * Writes super's data first, then textOn before textOff; the Parcel constructor reads them
         * back in that order.
         */
        @Override
        public final void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            super.writeToParcel(out, flags);
            TextUtils.writeToParcel(this.textOn, out, flags);
            TextUtils.writeToParcel(this.textOff, out, flags);
        }

        public TextSavedState(Parcelable parcel) {
            super(parcel);
        }

        private TextSavedState(Parcel in) {
            super(in);
            this.textOn = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            this.textOff = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }

        /**
         * Used by the platform to rebuild this state from a Parcel.
         */
        public static final Creator<TextSavedState> CREATOR = new Creator<TextSavedState>() {
            @Override
            public TextSavedState createFromParcel(Parcel in) {
                return new TextSavedState(in);
            }

            @Override
            public TextSavedState[] newArray(int size) {
                return new TextSavedState[size];
            }
        };
    }
}
