/*
 * An AppBarLayout header that switches a separately supplied SkyTitleBar between two modes, common
 * (0) and edit (any other value), changing the bar's title text and background. If a mode switch
 * happens while the header is fully scrolled away, common mode shrinks the bar to 0.5625 scale,
 * re-centers it vertically and shifts it left; edit mode restores full size at the header's y. A
 * title is stored for each mode and shown on the next switch into that mode, and most other
 * methods forward to the title bar. setFloatTitleBar must be called first, because every call that
 * touches the bar does nothing to it while it is null.
 */
package com.solmevia.skydesign.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.solmevia.skycalculator.R;

import kotlin.jvm.internal.Intrinsics;

public final class SkyTitleBarHeader extends AppBarLayout {
    /**
     * 0 is common mode. setMode treats any other value as edit mode, while the edit-title setters
     * refresh the bar only when the mode is exactly 1.
     */
    public int mode;
    /**
     * Titles shown on the next switch into the matching mode.
     */
    public String commonTitle = "";
    public String editTitle = "";
    /**
     * Supplied through setFloatTitleBar; null until then.
     */
    public SkyTitleBar floatTitleBar;

    public SkyTitleBarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        // Passing the current mode returns immediately, leaving title and scale untouched. Because
        // mode starts at 0, the first call with 0 on a new header does nothing.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (mode == 0) {
            setTitleBarBackgroundResource(R.color.color_transparent);
            if (this.floatTitleBar != null) {
                this.floatTitleBar.setTitleText(this.commonTitle);
            }
            // Size and position are adjusted only when the header is fully collapsed; otherwise
            // only the title and background change.
            if (isCollapsed()) {
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setScaleX(0.5625F);
                }
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setScaleY(0.5625F);
                }
                // The title image is scaled back up so it keeps its size inside the shrunk bar.
                ImageView titleImageView =
                        this.floatTitleBar != null ? this.floatTitleBar.getMTitleImageView() : null;
                if (titleImageView != null) {
                    // 1 / 0.5625 is about 1.778, so the image's overall scale is 0.5625 × 1.778 =
                    // 1.
                    titleImageView.setScaleX(1 / 0.5625F);
                }
                ImageView titleImageViewForY =
                        this.floatTitleBar != null ? this.floatTitleBar.getMTitleImageView() : null;
                if (titleImageViewForY != null) {
                    titleImageViewForY.setScaleY(1 / 0.5625F);
                }

                int defaultHeight = this.getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.title_bar_default_height);
                // Example: a default height of 168 px and a bar height of 168 px give (168 − 168 ×
                // 0.5625) / 2 = (168 − 94.5) / 2 = 36.75 as the bar's y.
                float titleBarY = (defaultHeight
                        - (this.floatTitleBar != null ? this.floatTitleBar.getHeight() : 0) * 0.5625F) / 2;
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setY(titleBarY);
                }

                ViewGroup.LayoutParams layoutParams =
                        this.floatTitleBar != null ? this.floatTitleBar.getLayoutParams() : null;
                CoordinatorLayout.LayoutParams coordinatorParams = null;
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
                }
                // Example: a start margin of 48 px gives (1 − 0.5625) × 48 = 21 px of left margin,
                // truncated to an int. The margin is changed only when the bar's params are
                // CoordinatorLayout.LayoutParams.
                if (coordinatorParams != null) {
                    coordinatorParams.leftMargin = (int) ((1 - 0.5625F) * this.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.header_view_start_margin_left));
                }
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setLayoutParams(coordinatorParams);
                }
            }
        } else {
            // Edit mode sets a transparent color value, whereas common mode uses the transparent
            // color resource.
            setTitleBarBackgroundColor(Color.TRANSPARENT);
            if (this.floatTitleBar != null) {
                this.floatTitleBar.setTitleText(this.editTitle);
            }
            // Undoes the collapsed-state shrink: alpha, both scales and the image's counter-scale
            // return to 1, and the bar moves to the header's own y.
            if (isCollapsed()) {
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setAlpha(1.0F);
                }
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setScaleX(1.0F);
                }
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setScaleY(1.0F);
                }
                ImageView titleImageView =
                        this.floatTitleBar != null ? this.floatTitleBar.getMTitleImageView() : null;
                if (titleImageView != null) {
                    titleImageView.setScaleX(1.0F);
                }
                ImageView titleImageViewForY =
                        this.floatTitleBar != null ? this.floatTitleBar.getMTitleImageView() : null;
                if (titleImageViewForY != null) {
                    titleImageViewForY.setScaleY(1.0F);
                }
                if (this.floatTitleBar != null) {
                    this.floatTitleBar.setY(this.getY());
                }
            }
        }

    }

    /**
     * Only stores the title, even in mode 0; it appears at the next switch into mode 0.
     */
    public final void setCommonTitle(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        this.commonTitle = string;
    }

    public final void setEditTitle(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        this.editTitle = string;
        // In mode 1 the visible title updates at once. In mode 0, or any other nonzero mode, only
        // the stored title changes.
        if (this.mode == 1) {
            if (this.floatTitleBar != null) {
                this.floatTitleBar.setTitleText(string);
            }
        }
    }

    /** true once the header has scrolled its whole range away. */
    private boolean isCollapsed() {
        // Example: a range of 240 and a y of −240 give true. A range of 0 always gives false, so a
        // header that cannot scroll never counts as collapsed.
        return getTotalScrollRange() > 0 && Math.abs(getY()) >= getTotalScrollRange();
    }

    /**
     * Sets the text directly without storing it, so the next mode switch replaces it with the
     * stored common or edit title.
     */
    public final void setHeaderTitle(CharSequence title) {
        Intrinsics.checkNotNullParameter(title, "title");
        if (this.floatTitleBar != null) {
            this.floatTitleBar.setTitleText(title);
        }
    }

    /**
     * The argument is passed on as a color resource id.
     */
    public final void setEditTextViewColor(int color) {
        if (this.floatTitleBar != null) {
            this.floatTitleBar.setEditTextViewColor(color);
        }
    }

    public final void setTitleBarBackgroundResource(int resId) {
        if (this.floatTitleBar != null) {
            this.floatTitleBar.setBackgroundResource(resId);
        }
    }

    public final void setTitleBarBackgroundColor(int color) {
        if (this.floatTitleBar != null) {
            this.floatTitleBar.setBackgroundColor(color);
        }
    }

    public final void setFloatTitleBar(SkyTitleBar titleBar) {
        Intrinsics.checkNotNullParameter(titleBar, "titleBar");
        this.floatTitleBar = titleBar;
    }

    /**
     * Resource-id overload of setCommonTitle; it likewise only stores the title.
     */
    public final void setCommonTitle(int stringId) {
        String string = this.getContext().getResources().getString(stringId);
        this.commonTitle = string;
    }

    /**
     * Resolves the string first, then behaves like setEditTitle(String).
     */
    public final void setEditTitle(int stringId) {
        String string = this.getContext().getResources().getString(stringId);
        this.editTitle = string;
        if (this.mode == 1) {
            if (this.floatTitleBar != null) {
                this.floatTitleBar.setTitleText(string);
            }
        }

    }

    public final void setHeaderTitle(int stringId) {
        if (this.floatTitleBar != null) {
            this.floatTitleBar.setTitleText(stringId);
        }
    }

    /**
     * Forwarded to the bar, which sets its positive action button's clickability and dims or
     * restores the button's image.
     */
    public final void setPositiveActionButtonClickable(boolean isClickable) {
        if (this.floatTitleBar != null) {
            this.floatTitleBar.setPositiveActionButtonClickable(isClickable);
        }
    }

}
