package app.popup;

import android.graphics.drawable.Drawable;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.solmevia.skycalculator.R;

public final class TabItem {

    public String title;
    public int colorRes;
    public Drawable icon;
    /** Drawn behind a spinner row's hidden icon view when the row has no icon. */
    public int iconResId;
    public boolean visible;
    public boolean selected;
    public boolean clickable;
    /** Made by createView: the title, and the view whose background marks the selected tab. */
    public TextView titleView;
    public View backgroundView;

    /**
     * The title must not be null. New items start visible and selected, with no icon and the
     * primary text colour.
     */
    public TabItem(String string, boolean clickable) {
        Intrinsics.checkNotNullParameter(string, "content");
        visible = true;
        icon = null;
        title = string;
        selected = true;
        this.clickable = clickable;
        colorRes = R.color.sky_text_color_dn_primary;
    }

    /** A tab showing the title, its icon above it, as visible and clickable as the item says. */
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getColor(colorRes));
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setClickable(clickable);
        titleView = view;
        backgroundView = view;
        return view;
    }
}
