/*
 * Stacks an icon above a label, both centred; setText shows the label with its word, and clearText
 * empties and hides it.
 */
package more;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The edit bar's "more" button: an icon with an optional word under it.
 */
public final class MoreButton extends LinearLayout {
    private final ImageView icon;
    private final TextView text;

    public MoreButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        text = new TextView(context);
        // The order of adding sets the stacking: icon on top, text below it.
        addView(icon);
        addView(text);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(String word) {
        text.setText(word);
        text.setVisibility(VISIBLE);
    }

    public void clearText() {
        text.setText("");
        // GONE rather than INVISIBLE, so the empty label takes no space and the icon stays centred
        // alone.
        text.setVisibility(GONE);
    }
}
