package app.popup;

import android.graphics.drawable.Drawable;

import checks.Checks;

import com.solmevia.skycalculator.R;

public final class TabItem {

    public String title;
    public int colorRes;
    public Drawable icon;
    public boolean visible;
    public boolean selected;
    public boolean clickable;

    /**
     * The title must not be null. New items start visible and selected, with no icon and the
     * primary text colour.
     */
    public TabItem(String string, boolean clickable) {
        Checks.paramNotNull(string, "content");
        visible = true;
        icon = null;
        title = string;
        selected = true;
        this.clickable = clickable;
        colorRes = R.color.sky_text_color_dn_primary;
    }
}
