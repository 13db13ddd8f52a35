/*
 * Builds one edit-bar entry by inflating a layout into itself and showing an action's title in
 * that layout's text view. The constructor reads two style attributes: index 0 gives the text size
 * and index 1 gives the layout, and each falls back to a default when it is absent. setMenuItem
 * keeps the item and shows its title, and getMenuItem returns the same object.
 */
package com.solmevia.skydesign.editbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solmevia.skycalculator.R;

import styleable.StyleableAttrs;

import menu.EditBarMenuItem;

/**
 * 编辑栏item。
 *
 */
public final class SkyEditItemView extends FrameLayout {
    public int itemLayout;

    public SkyEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Dimension resources are already in pixels, so the fallback size is pixels truncated to
        // an int, the same unit that getDimensionPixelSize returns at index 0.
        int defaultTextSize = (int) getResources().getDimension(R.dimen.sky_eidt_bar_more_item_size);

        itemLayout = R.layout.sky_edit_bar_text;
        // The TypedArray must be recycled after both values are read, which is why the recycle
        // call comes after the two reads.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.EditBarItem);
        int textSize = obtainStyledAttributes.getDimensionPixelSize(0, defaultTextSize);
        itemLayout = obtainStyledAttributes.getResourceId(1, R.layout.sky_edit_bar_text);
        obtainStyledAttributes.recycle();

        // attachToRoot is false, so the inflated view gets layout params from this parent but is
        // only attached by the explicit addView at the end.
        View v = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
        // Any layout set through the attribute must contain a TextView with id textview, or the
        // cast and later calls fail.
        View view = v.findViewById(R.id.textview);
        ((TextView) view).getTextColors();
        textView = (TextView) view;
        // The unit is PX because textSize is already pixels; the one-argument setTextSize would
        // treat it as sp and scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(v);
    }

    public TextView textView;
    public EditBarMenuItem menuItem;

    /** Shows the action's title. */
    public void setMenuItem(EditBarMenuItem menuItem) {
        this.menuItem = menuItem;
        // Both menuItem and its item must be non-null.
        textView.setText(menuItem.item.title);
    }

    public EditBarMenuItem getMenuItem() {
        return menuItem;
    }
}
