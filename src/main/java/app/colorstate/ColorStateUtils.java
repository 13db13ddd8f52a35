/*
 * Helpers for color state lists: building a selected/unselected selector whose colors have their
 * alpha doubled, substituting a transparent list for null, and testing whether a state set is
 * enabled and also focused, pressed or hovered.
 */
package app.colorstate;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public final class ColorStateUtils {
    public static final int[] PRESSED_STATE = new int[] { android.R.attr.state_pressed };
    public static final int[] SELECTED_PRESSED_STATE = new int[] {
            android.R.attr.state_selected, android.R.attr.state_pressed
    };
    public static final int[] SELECTED_STATE = new int[] { android.R.attr.state_selected };

    /**
     * Specs are matched in order, so the catch-all StateSet.NOTHING must stay last; selected views
     * take the selected-and-pressed color, and all others take the pressed color.
     */
    public static ColorStateList createSelectorColorStateList(
            ColorStateList expandedBackgroundTintList) {
        return new ColorStateList(
                new int[][] { SELECTED_STATE, StateSet.NOTHING },
                new int[] {
                        getColorWithAlphaForState(
                                expandedBackgroundTintList, SELECTED_PRESSED_STATE),
                        getColorWithAlphaForState(
                                expandedBackgroundTintList, PRESSED_STATE)
                });
    }

    /**
     * A null list yields color 0, whose alpha stays 0. Otherwise alpha doubles: 100 becomes 200,
     * while 200 would become 400 and is capped to 255.
     */
    public static int getColorWithAlphaForState(
            ColorStateList colorStateList, int[] state) {
        int color = 0;
        if (colorStateList != null) {
            color = colorStateList.getColorForState(state, colorStateList.getDefaultColor());
        }
        // doubles the alpha, capped at fully opaque
        return ColorUtils.setAlphaComponent(
                color, Math.min(Color.alpha(color) * 2, 255));
    }

    public static ColorStateList orEmptyColorStateList(
            ColorStateList colorStateList) {
        if (colorStateList != null) {
            return colorStateList;
        }
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * Both flags must appear somewhere in the array, in any order; an empty array returns false.
     */
    public static boolean isEnabledAndActive(int[] state) {
        boolean hasEnabledState = false;
        boolean hasActiveState = false;
        for (int s : state) {
            if (s == android.R.attr.state_enabled) {
                hasEnabledState = true;
            } else if (s == android.R.attr.state_focused
                    || s == android.R.attr.state_pressed
                    || s == android.R.attr.state_hovered) {
                hasActiveState = true;
            }
        }
        return hasEnabledState && hasActiveState;
    }
}
