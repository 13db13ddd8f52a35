package util;

import android.content.Context;

/**
 * Converts between dp and pixels with the context's own density.
 */
public final class DisplayUnits {
    private DisplayUnits() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
