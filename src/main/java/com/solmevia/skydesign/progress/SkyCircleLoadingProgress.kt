/*
 * Shows a looping animated vector spinner with optional text beside or below it, plus a view whose
 * alpha pulses from 0 to 1 each second. The constructor reads styled attributes into fields and
 * calls updateLayout, which sets the ConstraintLayout constraints and creates the drawable. start
 * runs the drawable and the pulse. A callback posts pendingRunnable at each end of the drawable's
 * animation so that it plays again. Detaching from the window drops the drawable, the callback and
 * the animator, and a later attach or start rebuilds them through updateLayout.
 */
package com.solmevia.skydesign.progress

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.solmevia.skycalculator.R
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.solmevia.skydesign.utils.DisplayUtil
import styleable.StyleableAttrs

class SkyCircleLoadingProgress : ConstraintLayout {

    companion object {
        /**
         * Zero doubles as the unset marker, most visibly for drawableOverride, where
         * getAnimDrawableId treats it as no override.
         */
        private const val DEFAULT_VALUE: Int = 0
    }

    private val animImage: ImageView
    private val textView: TextView
    private val alphaView: View
    private val contentLayout: ConstraintLayout

    /**
     * Pixel sizes of the four bundled spinner variants, which getAnimDrawableId compares with
     * iconSize.
     */
    private val size14Dp: Int
    private val size16Dp: Int
    private val size21Dp: Int
    private val size24Dp: Int

    private var autoStart: Boolean = false

    private var repeat: Boolean = true

    private var text: String? = null

    @ColorInt
    private var textColor: Int = DEFAULT_VALUE

    private var iconPosition: Int = DEFAULT_VALUE

    @SuppressLint("ResourceType")
    @Dimension
    private var iconSize: Int = DEFAULT_VALUE

    @SuppressLint("ResourceType")
    @Dimension
    private var textMargin: Int = DEFAULT_VALUE

    @DrawableRes
    private var drawableOverride: Int = DEFAULT_VALUE

    private var textSize: Int = DEFAULT_VALUE

    private var animator: ObjectAnimator? = null

    private var repeatCallback: Animatable2Compat.AnimationCallback? = null
    private var drawable: AnimatedVectorDrawableCompat? = null
    /**
     * Can hold start() when queued on attach, and after updateLayout it holds a runnable that only
     * restarts the drawable; repeatCallback posts whichever it holds.
     */
    private var pendingRunnable: Runnable? = null

    constructor(context: Context?, attributeSet: AttributeSet? = null) : super(
        context!!, attributeSet
    ) {
        val rootView = View.inflate(this.context, R.layout.sky_circle_loading_progress, this)
        animImage = rootView.findViewById(R.id.ivAnim)
        textView = rootView.findViewById(R.id.tvText)
        alphaView = rootView.findViewById(R.id.view)
        contentLayout = rootView.findViewById(R.id.content)

        size14Dp = DisplayUtil.dpToPx(14f)
        size16Dp = DisplayUtil.dpToPx(16f)
        size21Dp = DisplayUtil.dpToPx(21f)
        size24Dp = DisplayUtil.dpToPx(24f)

        this.context.obtainStyledAttributes(attributeSet, StyleableAttrs.SkyCircleLoadingProgressView, 0, 0).also {
            // autoStart defaults to true here, so a view without that attribute starts itself once
            // attached.
            autoStart = it.getBoolean(2, true)
            repeat = it.getBoolean(0, true)
            text = it.getString(3)
            textColor = it.getColor(4, DEFAULT_VALUE)
            iconPosition = it.getInt(5, DEFAULT_VALUE)
            textSize = it.getDimension(7, DEFAULT_VALUE.toFloat()).toInt()
            iconSize = it.getDimension(1, DEFAULT_VALUE.toFloat()).toInt()
            // The text margin falls back to 12dp; updateLayout forces it to 0 when there is no
            // text.
            textMargin = it.getDimension(
                6, DisplayUtil.dpToPx(12f).toFloat()
            ).toInt()
            drawableOverride =
                it.getResourceId(8, drawableOverride)
        }.recycle()
        updateLayout()
    }

    /**
     * A non-zero override wins; otherwise the variant whose size is within one pixel of iconSize
     * is chosen. If dpToPx(16f) gives 32, an iconSize of 31 to 33 selects the 16 variant. A size
     * of 40 matches none and falls back to the 24 variant, as does the default size of 0.
     */
    @DrawableRes
    private fun getAnimDrawableId(): Int = drawableOverride.takeIf { it != DEFAULT_VALUE }
        ?: when (iconSize) {
            in size14Dp - 1..size14Dp + 1 -> R.drawable.sky_circle_progress14
            in size16Dp - 1..size16Dp + 1 -> R.drawable.sky_circle_progress16
            in size21Dp - 1..size21Dp + 1 -> R.drawable.sky_circle_progress21
            in size24Dp - 1..size24Dp + 1 -> R.drawable.sky_circle_progress24
            else -> R.drawable.sky_circle_progress24
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) {
            // A start() runnable is made only when none exists. After construction, the posted
            // runnable is therefore the one updateLayout left; after a detach it is a new start().
            if (pendingRunnable == null)
                pendingRunnable = Runnable { start() }
            post(pendingRunnable)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detach the repeat callback; clearing these makes the next attach or start() rebuild everything.
        repeatCallback?.let { drawable?.unregisterAnimationCallback(it) }
        repeatCallback = null
        pendingRunnable = null
        drawable?.clearAnimationCallbacks()
        drawable = null
        animator?.cancel()
        animator = null
    }

    private fun updateLayout() {
        animImage.layoutParams?.run {
            height = iconSize
            width = iconSize
        }
        if (text == null) {
            // Zeroing the field lasts, so any later updateLayout call also keeps the margin at 0.
            textMargin = 0
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
        textView.text = text ?: ""
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        textView.setTextColor(textColor)

        val textParams = textView.layoutParams as LayoutParams
        // Clears earlier constraints on both views first, so a repeat call from setRepeat does not
        // mix constraints from an earlier pass with the new ones.
        textParams.setMargins(0, 0, 0, 0)
        textParams.startToEnd = LayoutParams.UNSET
        textParams.bottomToBottom = LayoutParams.UNSET
        textParams.startToStart = LayoutParams.UNSET
        textParams.endToEnd = LayoutParams.UNSET
        textParams.topToBottom = LayoutParams.UNSET

        val imageParams = animImage.layoutParams as LayoutParams
        imageParams.topToTop = LayoutParams.UNSET
        imageParams.bottomToBottom = LayoutParams.UNSET
        imageParams.startToStart = LayoutParams.UNSET
        imageParams.endToEnd = LayoutParams.UNSET

        // Position 0 stacks the text under the icon, both centred horizontally. Position 1 puts
        // the text after the icon, both centred vertically. Any other value leaves the cleared
        // constraints unset.
        when (iconPosition) {
            0 -> {
                this.apply {
                    val params = animImage.layoutParams as LayoutParams
                    params.topToTop = contentLayout.id
                    params.endToEnd = contentLayout.id
                    params.startToStart = contentLayout.id
                }
                textParams.setMargins(0, textMargin, 0, 0)
                textParams.topToBottom = animImage.id
                textParams.endToEnd = contentLayout.id
                textParams.startToStart = contentLayout.id
            }
            1 -> {
                this.apply {
                    val params = animImage.layoutParams as LayoutParams
                    params.topToTop = contentLayout.id
                    params.bottomToBottom = contentLayout.id
                    params.startToStart = contentLayout.id
                }
                textParams.setMargins(textMargin, 0, 0, 0)
                textParams.startToEnd = animImage.id
                textParams.topToTop = contentLayout.id
                textParams.bottomToBottom = contentLayout.id
            }
        }

        // Reposts pendingRunnable at the end of each run while autoStart holds, which is what
        // makes the drawable loop; after a detach pendingRunnable is null and the loop stops.
        repeatCallback = object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                pendingRunnable?.let {
                    if (autoStart) {
                        post(pendingRunnable)
                    }
                }
            }
        }
        // Every call makes a new drawable, so setRepeat replaces the current one, and updateLayout
        // itself does not start it.
        drawable = AnimatedVectorDrawableCompat.create(context, getAnimDrawableId())
        animImage.setImageDrawable(drawable)
        pendingRunnable = Runnable { drawable?.start() }
        val currentDrawable = drawable
        // The loop callback is registered only when repeat is on; otherwise the drawable plays
        // once per start.
        if (currentDrawable != null && repeat) {
            repeatCallback?.let { currentDrawable.registerAnimationCallback(it) }
        }
    }

    fun start() {
        autoStart = true
        // Rebuilds the drawable and its callbacks when a detach has cleared them.
        drawable ?: also { updateLayout() }
        drawable?.start()

        // The alpha animator is created and started only once and runs until a detach cancels it;
        // later start calls leave it as it is.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(alphaView, "alpha", *floatArrayOf(0.0f, 1.0f)).apply {
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            animator?.start()
        }
    }

    fun setRepeat(repeat: Boolean) {
        this.repeat = repeat
        updateLayout()
    }
}
