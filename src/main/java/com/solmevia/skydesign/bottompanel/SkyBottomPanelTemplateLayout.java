/*
 * Builds a bottom panel from an inflated template and gives callers setters that forward title
 * text, colors, icons and button types to the parts found in it. The constructor inflates the
 * template into this FrameLayout, looks up the drag handle, the title bar and the six bottom
 * buttons by id and keeps them in fields. Every setter checks its target for null, so a part
 * missing from the template turns its setters into no-ops. Horizontal and vertical button groups
 * are both kept and both receive the shared color setters, whichever of them is shown.
 */
package com.solmevia.skydesign.bottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.textbutton.SkyTextButton;
import com.solmevia.skydesign.titlebar.SkyTitleBar;

/**
 * Template layout for a bottom panel: a drag handle, a title bar, a content area and
 * horizontal or vertical bottom buttons.
 * <p/>
 * Title: {@link #setTitleName(String)}, {@link #setTitleName(int)}, {@link #setTitleNameColor(int)},
 * {@link #setTitleNegativeTextColor(int)}, {@link #setTitlePositiveIconBtn(Integer)},
 * {@link #setTitlePositiveTextColor(int)}
 * <p/>
 * Bottom buttons: {@link #setBottomHNegativeButtonType(int)}, {@link #setBottomHPositiveButtonType(int)},
 * {@link #setBottomVerticalCommonButtonType(int)}, {@link #setBottomVerticalNegativeButtonType(int)},
 * {@link #setBottomVerticalPositiveButtonType(int)}, {@link #setBottomVerticalNeutralButtonType(int)},
 * {@link #setBottomBtnTextColor(int)}, {@link #setBottomBtnBackgroundColor(int)}
 * <p/>
 * Other: {@link #setDragVisibility(boolean)}.
 */
public final class SkyBottomPanelTemplateLayout extends FrameLayout {
    /**
     * Root returned by inflation; with this layout passed as the parent, LayoutInflater returns
     * that parent, so this is the layout itself and serves only as the search root.
     */
    public View contentView;
    /**
     * Null when the template has no handle view or it is not an ImageView.
     */
    public ImageView dragHandle;
    /**
     * The six bottom buttons; each is null when its id is absent, and every setter skips a null
     * button.
     */
    public SkyTextButton negativeHorizontalButton;
    public SkyTextButton negativeVerticalButton;
    public SkyTextButton neutralVerticalButton;
    public SkyTextButton positiveHorizontalButton;
    public SkyTextButton positiveVerticalButton;
    /**
     * Can be replaced through setTitleBar; later title setters then act on the replacement.
     */
    public SkyTitleBar titleBar;
    public SkyTextButton commonVerticalButton;

    public SkyBottomPanelTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this layout as parent attaches the template's views to it directly.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.sky_bottom_panel_template, this);
        View content = contentView;
        if (content != null) {
            content.findViewById(R.id.skyBottomPanelContent);
        }
        View dragLayout = content != null ? content.findViewById(R.id.skyBottomPanelDragLayout) : null;
        // A view of another type is dropped here rather than cast, leaving dragHandle null.
        this.dragHandle = dragLayout instanceof ImageView ? (ImageView) dragLayout : null;
        titleBar = (SkyTitleBar) (content != null ? content.findViewById(R.id.skyBottomPanelTitleLayout) : null);
        titleBar = titleBar instanceof SkyTitleBar ? titleBar : null;
        boolean isContentVisible = (content != null ? content.findViewById(R.id.skyBottomPanelContent) : null) instanceof FrameLayout;
        this.negativeHorizontalButton = (SkyTextButton) (content != null ? content.findViewById(R.id.skyBottomPanelBottomHNegativeBtn) : null);
        this.negativeHorizontalButton = this.negativeHorizontalButton instanceof SkyTextButton ? this.negativeHorizontalButton : null;
        this.positiveHorizontalButton = (SkyTextButton) (content != null ? content.findViewById(R.id.skyBottomPanelBottomHPositiveBtn) : null);
        this.positiveHorizontalButton = this.positiveHorizontalButton instanceof SkyTextButton ? this.positiveHorizontalButton : null;
        this.negativeVerticalButton = (SkyTextButton) (content != null ? content.findViewById(R.id.skyBottomPanelBottomVNegativeBtn) : null);
        this.negativeVerticalButton = this.negativeVerticalButton instanceof SkyTextButton ? this.negativeVerticalButton : null;
        this.positiveVerticalButton = (SkyTextButton) (content != null ? content.findViewById(R.id.skyBottomPanelBottomVPositiveBtn) : null);
        this.positiveVerticalButton = this.positiveVerticalButton instanceof SkyTextButton ? this.positiveVerticalButton : null;
        this.neutralVerticalButton = (SkyTextButton) (content != null ? content.findViewById(R.id.skyBottomPanelBottomVNeutralBtn) : null);
        this.neutralVerticalButton = this.neutralVerticalButton instanceof SkyTextButton ? this.neutralVerticalButton : null;
        this.commonVerticalButton = (SkyTextButton) (content != null ? content.findViewById(R.id.skyBottomPanelBottomVCommonBtn) : null);
        this.commonVerticalButton = this.commonVerticalButton instanceof SkyTextButton ? this.commonVerticalButton : null;
        boolean isVerticalLayoutVisible = (content != null ? content.findViewById(R.id.SkyBottomPanelBottomVertical) : null) instanceof LinearLayout;
        boolean isHorizontalLayoutVisible = (content != null ? content.findViewById(R.id.SkyBottomPanelBottomHorizontal) : null) instanceof LinearLayout;
        ImageView imageView = this.dragHandle;
        if (imageView != null) {
            // The handle starts visible; setDragVisibility can hide it later.
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Gives all six buttons the same background color, in both the horizontal and the vertical
     * group.
     */
    public final void setBottomBtnBackgroundColor(int color) {
        SkyTextButton skyTextButton = this.negativeHorizontalButton;
        if (skyTextButton != null) {
            skyTextButton.setBackgroundColor(color);
        }
        SkyTextButton skyTextButton2 = this.positiveHorizontalButton;
        if (skyTextButton2 != null) {
            skyTextButton2.setBackgroundColor(color);
        }
        SkyTextButton skyTextButton3 = this.negativeVerticalButton;
        if (skyTextButton3 != null) {
            skyTextButton3.setBackgroundColor(color);
        }
        SkyTextButton skyTextButton4 = this.positiveVerticalButton;
        if (skyTextButton4 != null) {
            skyTextButton4.setBackgroundColor(color);
        }
        SkyTextButton skyTextButton5 = this.neutralVerticalButton;
        if (skyTextButton5 != null) {
            skyTextButton5.setBackgroundColor(color);
        }
        SkyTextButton skyTextButton6 = this.commonVerticalButton;
        if (skyTextButton6 != null) {
            skyTextButton6.setBackgroundColor(color);
        }
    }

    /**
     * Gives all six buttons the same text color, in both groups.
     */
    public final void setBottomBtnTextColor(int textColor) {
        SkyTextButton skyTextButton = this.negativeHorizontalButton;
        if (skyTextButton != null) {
            skyTextButton.setTextColor(textColor);
        }
        SkyTextButton skyTextButton2 = this.positiveHorizontalButton;
        if (skyTextButton2 != null) {
            skyTextButton2.setTextColor(textColor);
        }
        SkyTextButton skyTextButton3 = this.negativeVerticalButton;
        if (skyTextButton3 != null) {
            skyTextButton3.setTextColor(textColor);
        }
        SkyTextButton skyTextButton4 = this.positiveVerticalButton;
        if (skyTextButton4 != null) {
            skyTextButton4.setTextColor(textColor);
        }
        SkyTextButton skyTextButton5 = this.neutralVerticalButton;
        if (skyTextButton5 != null) {
            skyTextButton5.setTextColor(textColor);
        }
        SkyTextButton skyTextButton6 = this.commonVerticalButton;
        if (skyTextButton6 != null) {
            skyTextButton6.setTextColor(textColor);
        }
    }

    /**
     * Shows the title bar first so text set on a hidden bar becomes visible; the argument is a
     * string resource id.
     */
    public final void setTitleName(int resId) {
        SkyTitleBar skyTitleBar = this.titleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setVisibility(VISIBLE);
        }
        SkyTitleBar skyTitleBar2 = this.titleBar;
        if (skyTitleBar2 != null) {
            skyTitleBar2.setTitleText(resId);
        }
    }

    /**
     * set title bar's button use icon
     */
    public final void setTitlePositiveIconBtn(Integer image) {
        SkyTitleBar skyTitleBar = this.titleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setVisibility(VISIBLE);
            // A null image falls back to the template's default group icon.
            int icon = image != null ? image.intValue() : R.drawable.sky_bottom_panel_ic_group;
            ImageView positiveIcon = skyTitleBar.getMPositiveActionButtonImg();
            if (positiveIcon != null) {
                positiveIcon.setImageResource(icon);
            }
            View positiveActionButton = skyTitleBar.getMPositiveActionButton();
            if (positiveActionButton != null) {
                // The action button is made visible whenever an icon is set, including the default
                // one.
                positiveActionButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Same as the resource variant, but with literal text.
     */
    public final void setTitleName(String text) {
        SkyTitleBar skyTitleBar = this.titleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setVisibility(VISIBLE);
        }
        SkyTitleBar skyTitleBar2 = this.titleBar;
        if (skyTitleBar2 != null) {
            skyTitleBar2.setTitleText(text);
        }
    }

    public final SkyTitleBar getTitleBar() {
        return this.titleBar;
    }

    /**
     * Set horizontal buttons layout negative button's button type
     *
     * @param bottomHNegativeButtonType SkyTextButton's button type.
     */
    public final void setBottomHNegativeButtonType(int bottomHNegativeButtonType) {
        // Does nothing when the horizontal negative button was not found.
        SkyTextButton skyTextButton = this.negativeHorizontalButton;
        if (skyTextButton != null) {
            skyTextButton.setButtonType(bottomHNegativeButtonType);
        }
    }

    /**
     * Set horizontal buttons layout positive button's button type
     *
     * @param type SkyTextButton's button type.
     */
    public final void setBottomHPositiveButtonType(int type) {
        SkyTextButton skyTextButton = this.positiveHorizontalButton;
        if (skyTextButton != null) {
            skyTextButton.setButtonType(type);
        }
    }

    /**
     * Set vertical buttons layout common button's button type
     *
     * @param bottomVCommonButtonType SkyTextButton's button type.
     */
    public final void setBottomVerticalCommonButtonType(int bottomVCommonButtonType) {
        SkyTextButton skyTextButton = this.commonVerticalButton;
        if (skyTextButton != null) {
            skyTextButton.setButtonType(bottomVCommonButtonType);
        }
    }

    /**
     * Set vertical buttons layout negative button's button type
     *
     * @param bottomVNegativeButtonType SkyTextButton's button type.
     */
    public final void setBottomVerticalNegativeButtonType(int bottomVNegativeButtonType) {
        SkyTextButton skyTextButton = this.negativeVerticalButton;
        if (skyTextButton != null) {
            skyTextButton.setButtonType(bottomVNegativeButtonType);
        }
    }

    /**
     * Set vertical buttons layout neutral button's button type
     *
     * @param bottomVNeutralButtonType SkyTextButton's button type.
     */
    public final void setBottomVerticalNeutralButtonType(int bottomVNeutralButtonType) {
        SkyTextButton skyTextButton = this.neutralVerticalButton;
        if (skyTextButton != null) {
            skyTextButton.setButtonType(bottomVNeutralButtonType);
        }
    }

    /**
     * Set vertical buttons layout positive button's button type
     *
     * @param bottomVPositiveButtonType SkyTextButton's button type.
     */
    public final void setBottomVerticalPositiveButtonType(int bottomVPositiveButtonType) {
        SkyTextButton skyTextButton = this.positiveVerticalButton;
        if (skyTextButton != null) {
            skyTextButton.setButtonType(bottomVPositiveButtonType);
        }
    }

    /**
     * GONE hides the handle and also removes the space it takes in the layout.
     */
    public final void setDragVisibility(boolean isVisible) {
        ImageView imageView = this.dragHandle;
        if (imageView != null) {
            imageView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Only swaps the reference; the given bar is not added to this layout, and the inflated one
     * stays where it is.
     */
    public final void setTitleBar(SkyTitleBar skyTitleBar) {
        this.titleBar = skyTitleBar;
    }

    /**
     * The value is passed unchanged to the title bar's setTitleColor.
     */
    public final void setTitleNameColor(int colorId) {
        SkyTitleBar skyTitleBar = this.titleBar;
        if (skyTitleBar != null) {
            skyTitleBar.setTitleColor(colorId);
        }
    }

    /**
     * TextView.setTextColor with an int takes a color value, so the argument is applied as a
     * color, not looked up as a resource.
     */
    public final void setTitleNegativeTextColor(int colorId) {
        TextView navigationActionTextView;
        SkyTitleBar skyTitleBar = this.titleBar;
        if (skyTitleBar != null && (navigationActionTextView = skyTitleBar.getMNavigationActionTextView()) != null) {
            navigationActionTextView.setTextColor(colorId);
        }
    }

    /**
     * Same as the negative variant, but for the positive action text; nothing happens when the bar
     * or its text view is missing.
     */
    public final void setTitlePositiveTextColor(int colorId) {
        TextView positiveActionTextView;
        SkyTitleBar skyTitleBar = this.titleBar;
        if (skyTitleBar != null && (positiveActionTextView = skyTitleBar.getMPositiveActionTextView()) != null) {
            positiveActionTextView.setTextColor(colorId);
        }
    }
}
