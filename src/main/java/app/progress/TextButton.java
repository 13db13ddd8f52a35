/*
 * A text button that picks its colors from seven schemes keyed 0 to 6 and its metrics from two
 * size presets keyed 0 and 1. It draws a plain label, a label with a spinning loading ring, or a
 * label with a left-to-right progress fill. The constructor registers the schemes and presets and
 * reads sizeType and buttonType from the styled attributes. It then calls loadAttributes, which
 * copies attribute values into fields and falls back to the chosen preset, and applyStyle, which
 * pushes those fields onto the view and ends in applyColors. The public setters re-run these steps
 * so the fields and the view stay in step, and for type 6 onSizeChanged prepares a filled bitmap
 * that onDraw clips to the progress fraction.
 */
package app.progress;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectButton;
import com.solmevia.skydesign.utils.DisplayUtil;
import styleable.StyleableAttrs;

public class TextButton extends SkyTouchEffectButton {
    public static final int TYPE_NORMAL;
    /**
     * Key into colorSchemes, default 3; the value 6 switches onDraw, applyColors and setProgress
     * to progress behaviour.
     */
    public int buttonType = 3;
    public float cornerRadius;
    /**
     * When non-null, applyColors leaves the background alone instead of painting the scheme's
     * background color.
     */
    public Drawable backgroundDrawable;

    public int minWidth;
    public int minHeight;
    public int defStyleAttr;
    public float textSize;
    /**
     * Zero means no explicit color, so the scheme's color is used; an attribute of fully
     * transparent black is therefore treated the same as unset.
     */
    public int textColor;

    public boolean loadingIconEnable = false;
    public RingProgressDrawable loadingIcon = null;
    /**
     * Width and spacing of the loading ring are in dp and are converted with DisplayUtil.dp only
     * at draw time.
     */
    public int loadingIconWidth = 12;
    public int loadingIconSpacing = 10;

    public int gravity = Gravity.CENTER;
    public boolean clickable;
    public Context context;
    public Resources resources;

    /**
     * Button type to ColorScheme built from color resource ids; the ids are resolved with
     * Context.getColor each time they are used, so the current theme applies.
     */
    public final ArrayMap<Integer, ColorScheme> colorSchemes = new ArrayMap<>();
    public AttributeSet attrs;
    /**
     * Holds presets 0 and 1 only; sizeType must be one of these, since loadAttributes reads the
     * preset's fields without a null check.
     */
    public final SparseArray<SizeSpec> sizeSpecs = new SparseArray<>();
    public boolean textLengthLimit;
    /**
     * Set only by setSizeType; until then onAttachedToWindow leaves the layout width as declared.
     */
    public boolean sizeTypeSet = false;
    public int sizeType = 1;
    /**
     * Bitmap matching the measured size, filled with the progress color of scheme 6 and redrawn
     * under the progress clip in onDraw.
     */
    public Bitmap cacheBitmap;
    /**
     * Percentage from 0 to 100 inclusive, kept in range by setProgress.
     */
    public float progress = 0F;
    /**
     * Set to the full view bounds in onSizeChanged; onDraw overwrites only its right edge before
     * each layered pass.
     */
    public RectF drawRect;

    public boolean allCaps;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public TextButton(Context context, AttributeSet attrs) {
        // Wrapping the context in the SkyTextButtonNormal theme gives the default style values
        // even when the caller's theme does not define them.
        super(new ContextThemeWrapper(context, R.style.SkyTextButtonNormal), attrs, R.attr.textButtonStyle);
        this.loadingIconEnable = false;
        this.loadingIcon = null;
        this.loadingIconWidth = 12;
        this.loadingIconSpacing = 10;
        this.progress = 0.0F;
        this.gravity = Gravity.CENTER;
        this.sizeTypeSet = false;
        this.context = this.getContext();
        this.resources = this.context.getResources();
        this.drawRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        this.attrs = attrs;
        this.defStyleAttr = R.attr.textButtonStyle;
        // Registers schemes 0 through 6; setButtonType rejects any type without an entry here.
        this.addColorScheme(0, R.color.sky_common_color_dn_finish, R.color.sky_common_color_oncolor, R.color.sky_common_color_oncolor, R.color.sky_solid_color_whitehint);
        this.addColorScheme(1, R.color.sky_control_color_dn_alpha5, R.color.sky_common_color_dn_finish, R.color.sky_common_color_dn_finish, R.color.sky_control_color_dn_alpha3);
        this.addColorScheme(2, R.color.sky_control_color_dn_alpha5, R.color.sky_common_color_dn_error, R.color.sky_common_color_dn_error, R.color.sky_control_color_dn_alpha3);
        this.addColorScheme(3, R.color.sky_base_transparent, R.color.sky_common_color_dn_finish, R.color.sky_common_color_dn_finish, R.color.sky_control_color_dn_alpha3);
        this.addColorScheme(4, R.color.sky_base_transparent, R.color.sky_common_color_dn_error, R.color.sky_common_color_dn_error, R.color.sky_control_color_dn_alpha3);
        this.addColorScheme(5, R.color.sky_control_color_dn_alpha5, R.color.sky_text_color_dn_primary, R.color.sky_text_color_dn_primary, R.color.sky_control_color_dn_alpha3);
        this.addColorScheme(6, R.color.sky_control_color_dn_alpha5, R.color.sky_common_color_oncolor, R.color.sky_common_color_dn_finish, R.color.sky_control_color_dn_alpha5);
        // The text size uses getDimensionPixelSize, which rounds, while the other metrics go
        // through dimenToPixel, which truncates.
        int smallTextSize = this.resources.getDimensionPixelSize(R.dimen.solmevia_textbutton_text_size_small);
        int smallMinWidth = this.dimenToPixel(R.dimen.solmevia_textbutton_min_width_small);
        int smallMinHeight = this.dimenToPixel(R.dimen.solmevia_textbutton_min_height_small);
        int smallPaddingStart = this.dimenToPixel(R.dimen.solmevia_textbutton_padding_start_small);
        int smallPaddingEnd = this.dimenToPixel(R.dimen.solmevia_textbutton_padding_end_small);
        int smallPaddingTop = this.dimenToPixel(R.dimen.solmevia_textbutton_padding_top_small);
        int smallPaddingBottom = this.dimenToPixel(R.dimen.solmevia_textbutton_padding_bottom_small);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        // The small preset turns the text length limit on by default; the normal preset below
        // turns it off.
        this.sizeSpecs.put(0, new SizeSpec(smallTextSize, true, smallMinWidth, smallMinHeight, smallPaddingStart, smallPaddingEnd, smallPaddingTop, smallPaddingBottom));
        int normalTextSize = this.resources.getDimensionPixelSize(R.dimen.solmevia_textbutton_text_size);
        int normalMinWidth = this.dimenToPixel(R.dimen.solmevia_textbutton_min_width);
        int normalMinHeight = this.dimenToPixel(R.dimen.solmevia_textbutton_min_height);
        int normalPaddingStart = this.dimenToPixel(R.dimen.solmevia_textbutton_padding);
        int normalPaddingEnd = this.dimenToPixel(R.dimen.solmevia_textbutton_padding);
        int normalPaddingTop = this.dimenToPixel(R.dimen.solmevia_textbutton_padding);
        int normalPaddingBottom = this.dimenToPixel(R.dimen.solmevia_textbutton_padding);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        this.dimenToPixel(R.dimen.solmevia_textbutton_margin);
        this.sizeSpecs.put(1, new SizeSpec(normalTextSize, false, normalMinWidth, normalMinHeight, normalPaddingStart, normalPaddingEnd, normalPaddingTop, normalPaddingBottom));
        // This first pass reads only the two type attributes, because loadAttributes needs
        // sizeType to choose which preset supplies its fallbacks.
        TypedArray typedArray = this.context.obtainStyledAttributes(this.attrs, StyleableAttrs.textButton, this.defStyleAttr, R.style.SkyTextButtonNormal);

        try {
            // The defaults 1 and 3 match the field initialisers, so a missing attribute keeps the
            // normal size and type 3.
            this.sizeType = typedArray.getInt(20, 1);
            this.buttonType = typedArray.getInt(21, 3);
        } finally {
            typedArray.recycle();
        }

        this.loadAttributes();
        this.applyStyle();
    }

    /**
     * Fills the style fields from the attributes, using the preset for sizeType as fallbacks, and
     * builds a new loading ring on every call, which replaces any earlier one. Nothing is applied
     * to the view here; applyStyle does that afterwards.
     */
    public final void loadAttributes() {
        TypedArray typedArray = this.context.obtainStyledAttributes(this.attrs, StyleableAttrs.textButton, this.defStyleAttr, R.style.SkyTextButtonNormal);

        try {
            this.allCaps = typedArray.getBoolean(13, false);
            this.gravity = typedArray.getInt(2, Gravity.CENTER);
            this.textColor = typedArray.getColor(1, 0);
            this.backgroundDrawable = typedArray.getDrawable(3);
            this.cornerRadius = typedArray.getDimension(19, 0.0F);
            this.clickable = typedArray.getBoolean(6, true);
            SizeSpec spec = this.sizeSpecs.get(this.sizeType);
            this.textSize = typedArray.getDimensionPixelSize(0, spec.textSize);
            this.textLengthLimit = typedArray.getBoolean(23, spec.textLengthLimit);
            // getLayoutDimension also accepts match_parent and wrap_content and returns them as
            // their negative constants, so minWidth and the paddings can hold those values.
            this.minWidth = typedArray.getLayoutDimension(11, spec.minWidth);
            this.minHeight = typedArray.getLayoutDimension(12, spec.minHeight);
            this.paddingLeft = typedArray.getLayoutDimension(15, spec.paddingStart);
            this.paddingRight = typedArray.getLayoutDimension(16, spec.paddingEnd);
            this.paddingTop = typedArray.getLayoutDimension(4, spec.paddingTop);
            this.paddingBottom = typedArray.getLayoutDimension(5, spec.paddingBottom);
            // A fresh ring is sized, given a 2 dp stroke on both the ring and its paint, and
            // redrawn.
            this.loadingIcon = new RingProgressDrawable(this.context);
            this.loadingIcon.setSizes(7.5F, 2.5F, 10.0F, 5.0F);
            this.loadingIcon.invalidateSelf();
            RingProgressDrawable icon = this.loadingIcon;
            float strokeWidth = DisplayUtil.INSTANCE.dp(2.0F);
            RingProgressDrawable.Ring ring = icon.ring;
            ring.strokeWidth = strokeWidth;
            ring.ringPaint.setStrokeWidth(strokeWidth);
            icon.invalidateSelf();
            // The bounds start at the origin with the drawable's minimum size, so onDraw places
            // the ring only by translating the canvas.
            this.loadingIcon.setBounds(0, 0, this.loadingIcon.getMinimumWidth(), this.loadingIcon.getMinimumHeight());
            this.loadingIconWidth = 12;
        } finally {
            typedArray.recycle();
        }

    }

    /**
     * invalidate is only valid on the UI thread, so any other thread schedules the redraw with
     * postInvalidate; this lets setProgress be called off the main thread.
     */
    public final void invalidateSafely() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.invalidate();
        } else {
            this.postInvalidate();
        }

    }

    /**
     * An unknown buttonType leaves every color unchanged. An explicit textColor always wins;
     * otherwise type 6 uses the scheme's progress color for the base label and the other types use
     * the scheme's text color.
     */
    public final void applyColors() {
        ColorScheme scheme = this.colorSchemes.get(this.buttonType);
        if (scheme != null) {
            int color = this.textColor;
            if (color == 0) {
                if (this.buttonType == 6) {
                    color = this.context.getColor(scheme.progressColor);
                } else {
                    color = this.context.getColor(scheme.textColor);
                }
            }

            this.setTextColor(color);
            // An explicit background drawable takes precedence over the scheme's background color.
            if (this.backgroundDrawable == null) {
                this.setBackgroundColor(this.context.getColor(scheme.backgroundColor));
            }

            if (this.loadingIcon != null) {
                // SRC_ATOP tints only the ring's drawn pixels with the label color, while its
                // background track takes the scheme's iconBackgroundColor.
                this.loadingIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                RingProgressDrawable icon = this.loadingIcon;
                int ringColor = this.context.getColor(scheme.iconBackgroundColor);
                icon.ring.backgroundColor = ringColor;
                icon.invalidateSelf();
            }
        }

    }

    /**
     * Pushes the style fields onto the view; colors come last so they follow the latest
     * buttonType.
     */
    public final void applyStyle() {
        this.setMinWidth(this.minWidth);
        this.setMinHeight(this.minHeight);
        this.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        this.setTextSize(0, this.textSize);
        this.setAllCaps(this.allCaps);
        this.setGravity(this.gravity);
        this.setMaxLines(1);

        // A small button with the limit on shows one line of at most five ems and ends longer text
        // with an ellipsis.
        if (this.sizeType == 0 && this.textLengthLimit) {
            this.setMaxEms(5);
            this.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            CharSequence text = this.getText();
            this.setMaxEms(Math.max((text != null ? text.length() : 10) * (int) this.textSize, 10));
            this.setEllipsize(TextUtils.TruncateAt.END);
        }

        this.setRadius(this.cornerRadius);
        this.setClickable(this.clickable);
        this.applyColors();
    }

    /**
     * Runs only after setSizeType. The width becomes the desired text width plus both paddings
     * plus the ring's width, but never less than minWidth. For example, text 60 px wide with 16 px
     * paddings and a 24 px ring gives 116, which beats a minWidth of 88.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.sizeTypeSet) {
            ViewGroup.LayoutParams layoutParams;
            CharSequence text;
            int contentWidth;
            if (this.sizeType == 0) {
                layoutParams = this.getLayoutParams();
                text = this.getText();
                if (text.length() < 5) {
                    contentWidth = (int) Layout.getDesiredWidth(text, this.getPaint()) + this.paddingLeft + this.paddingRight;
                    layoutParams.width = Math.max(this.loadingIcon.getMinimumWidth() + contentWidth, this.minWidth);
                } else {
                    layoutParams.width = this.minWidth + this.paddingLeft + this.paddingRight + this.loadingIcon.getMinimumWidth();
                }

                this.setLayoutParams(layoutParams);
            } else {
                layoutParams = this.getLayoutParams();
                text = this.getText();
                contentWidth = (int) Layout.getDesiredWidth(text, this.getPaint()) + this.paddingLeft + this.paddingRight;
                layoutParams.width = Math.max(this.loadingIcon.getMinimumWidth() + contentWidth, this.minWidth);
                this.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * The bitmap is rebuilt only when the measured size differs from the cached one, and it is
     * always filled from scheme 6 whatever the current type, so a later switch to type 6 finds it
     * ready.
     */
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.getMeasuredWidth() > 0 && this.getMeasuredHeight() > 0) {
            this.drawRect.set(0.0F, 0.0F, this.getMeasuredWidth(), this.getMeasuredHeight());
            if (this.cacheBitmap == null || this.cacheBitmap.getWidth() != this.getMeasuredWidth() || this.cacheBitmap.getHeight() != this.getMeasuredHeight()) {
                this.cacheBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                ColorScheme scheme = this.colorSchemes.get(6);
                if (scheme != null) {
                    Drawable fill = new ColorDrawable(this.context.getColor(scheme.progressColor));
                    Canvas bitmapCanvas = new Canvas(this.cacheBitmap);
                    fill.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                    fill.draw(bitmapCanvas);
                }
            }
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The label is drawn twice. The first pass is the normal view drawing in the base color;
        // the second runs inside a layer limited to drawRect. With progress 40 and width 200,
        // right becomes 80, so only the left 80 px show the fill bitmap and the label in the
        // scheme's text color.
        if (this.buttonType == 6) {
            super.onDraw(canvas);
            // Limit the second pass to the part covered by the progress.
            this.drawRect.right = this.progress / 100.0F * this.getMeasuredWidth();
            ColorScheme scheme = this.colorSchemes.get(6);
            if (scheme != null) {
                int saveCount = canvas.saveLayer(this.drawRect, null);
                if (this.cacheBitmap != null) {
                    canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, null);
                }

                this.setTextColor(this.context.getColor(scheme.textColor));
                super.onDraw(canvas);
                // Setting the progress color back afterwards makes the next frame's first pass use
                // the base color again.
                this.setTextColor(this.context.getColor(scheme.progressColor));
                canvas.restoreToCount(saveCount);
            }
        } else if (this.loadingIconEnable) {
            float iconX;
            // Small buttons center the ring and draw no label of their own; normal buttons draw
            // the label by hand beside the ring.
            if (this.sizeType == 0) {
                iconX = (float) (this.getWidth() / 2);
            } else {
                String text = this.getText().toString();
                Paint paint = this.getPaint();
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                int availableWidth = this.getWidth() - this.paddingLeft - this.paddingRight;
                DisplayUtil displayUtils = DisplayUtil.INSTANCE;
                // The label may use the inner width minus the ring and spacing; at density 2 with
                // a 300 px width and 24 px paddings, that is 252 minus 44, or 208 px.
                float maxTextWidth = availableWidth - displayUtils.dp(this.loadingIconWidth + this.loadingIconSpacing);

                float textX;
                if (paint.measureText(text) > maxTextWidth) {
                    int paddings = this.paddingLeft + this.paddingRight;
                    // When the label is too wide, it starts just past the paddings plus half the
                    // ring and the spacing, and is cut with an ellipsis to fit the space left.
                    textX = displayUtils.dp(this.loadingIconWidth / 2 + this.loadingIconSpacing) + paddings;
                    text = TextUtils.ellipsize(text, this.getPaint(), maxTextWidth, TextUtils.TruncateAt.END).toString();
                } else {
                    float centeredX = (this.getWidth() - paint.measureText(text)) / 2.0F;
                    // When the label fits, it is centered and then shifted right by half of ring
                    // plus spacing; integer division makes that (12 + 10) / 2 = 11 dp.
                    textX = displayUtils.dp((this.loadingIconWidth + this.loadingIconSpacing) / 2) + centeredX;
                }

                int bottomOffset = this.getHeight() - fontMetrics.bottom;
                int top = fontMetrics.top;
                // This centers the text vertically: with height 100, top -40 and bottom 10, the
                // baseline is (90 - 40) / 2 + 40 = 65.
                canvas.drawText(text, textX, (bottomOffset + top) / 2 - top, paint);
                // The ring's center sits half the ring width plus the spacing to the left of the
                // label's start; 12 / 2 is 6 dp.
                iconX = textX - displayUtils.dp(this.loadingIconWidth / 2 + this.loadingIconSpacing);
            }

            canvas.save();
            // The ring is moved to its center point and drawn at 80 percent scale; save and
            // restore keep this transform off the later drawing.
            canvas.translate(iconX, (float) (this.getHeight() / 2));
            canvas.scale(0.8F, 0.8F);
            this.loadingIcon.draw(canvas);
            canvas.restore();
            this.drawRect.right = 0.0F;
            int saveCount = canvas.saveLayer(this.drawRect, null);
            ColorScheme scheme = this.colorSchemes.get(this.buttonType);
            if (scheme != null) {
                int color = this.textColor;
                this.setTextColor(color == 0 ? this.context.getColor(scheme.textColor) : color);
                super.onDraw(canvas);
                this.setTextColor(this.context.getColor(scheme.backgroundColor));
                canvas.restoreToCount(saveCount);
            }
        } else {
            // Colors are resolved again after each plain draw, which replaces the text color that
            // the loading branch leaves set to the scheme's background color.
            super.onDraw(canvas);
            this.applyColors();
        }

    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickable and enabled share one visual: false dims the view to 30 percent alpha, and
        // whichever setter ran last decides the alpha.
        super.setClickable(clickable);
        this.setEnabledState(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.setEnabledState(enabled);
    }

    public void setButtonType(int type) {
        // Passing the current type does nothing, even if no scheme exists for it; an unknown new
        // type throws before any field changes.
        if (this.buttonType != type) {
            if (this.colorSchemes.get(type) == null) {
                throw new IllegalArgumentException("buttonType must be ButtonType");
            }

            this.buttonType = type;
            this.applyColors();
            this.invalidateSafely();
        }

    }

    /**
     * A change re-runs applyStyle, but the limit only matters for the small size.
     */
    public void setTextLengthLimit(boolean limit) {
        if (this.textLengthLimit != limit) {
            this.textLengthLimit = limit;
            this.applyStyle();
        }

    }

    public void setSizeType(int type) {
        // The flag is set even when the type does not change, which turns on the width calculation
        // in onAttachedToWindow.
        this.sizeTypeSet = true;
        if (this.sizeType != type) {
            // A shown loading icon is stopped and swapped for the one that loadAttributes builds.
            boolean loading = this.loadingIconEnable;
            this.loadingIcon.stop();
            this.sizeType = type;
            // loadAttributes re-reads every attribute, so style fields changed directly are reset
            // to attribute or new preset values.
            this.loadAttributes();
            this.applyStyle();
            if (loading) {
                this.setLoadingIconEnable(true);
            }
        }

    }

    /**
     * The Boolean is unboxed, so null throws. The current ring is always stopped; when enabled,
     * the ring becomes the left compound drawable and start is posted to run after the current UI
     * work.
     */
    public void setLoadingIconEnable(Boolean enable) {
        this.loadingIconEnable = enable;
        if (this.loadingIcon != null) {
            this.loadingIcon.stop();
        }

        RingProgressDrawable icon;
        if (enable) {
            icon = this.loadingIcon;
        } else {
            icon = null;
        }

        this.setCompoundDrawables(icon, null, null, null);
        if (icon != null) {
            this.post(icon::start);
        }

    }

    /**
     * Allowed only for type 6; values from 0 to 100 inclusive are stored and trigger a redraw,
     * others throw.
     */
    public void setProgress(float progress) {
        if (this.buttonType != 6) {
            throw new IllegalStateException("mButtonType must be TYPE_LOADING");
        } else if (!(progress > 100.0F) && !(progress < 0.0F)) {
            this.progress = progress;
            this.invalidateSafely();
        } else {
            throw new IllegalArgumentException("progress must in PROGRESS_MIN and PROGRESS_MAX");
        }
    }

    private void setEnabledState(boolean enabled) {
        float alpha;
        if (enabled) {
            alpha = 1.0F;
        } else {
            alpha = 0.3F;
        }

        this.setAlpha(alpha);
    }

    /**
     * Registering an existing type replaces its scheme.
     */
    public final void addColorScheme(int type, int... colors) {
        this.colorSchemes.put(type, new ColorScheme(colors));
    }

    /**
     * The cast truncates, so a 10.7 px dimension becomes 10.
     */
    public final int dimenToPixel(int id) {
        return (int) this.resources.getDimension(id);
    }

    static {
        TYPE_NORMAL = 0;
    }
}
