package background;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * A rounded rectangle filled with a colour that follows the view's state.
 */
public final class RoundedColorDrawable extends GradientDrawable {
    public RoundedColorDrawable(ColorStateList color) {
        setColor(color);
    }
}
