/*
 * Binds SpinnerItem rows: getView fills the closed spinner's row, and getDropDownView fills each
 * popup row, whose radio button mirrors the entry's clickable flag and whose icon shows only when
 * one is set. Popup row clicks go, with their position, to the listener last stored by
 * setItemViewInternalClickListener.
 */
package app.spinneritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solmevia.skycalculator.R;

import java.util.List;

import spinner.ItemViewClickListener;

/**
 * The rows of a spinner's drop-down popup. The closed spinner shows the chosen row's title; a row
 * of the popup shows its title and a check on the chosen row, and reports its click to the
 * spinner.
 */
public final class SpinnerItemAdapter extends BaseAdapter implements ItemViewHost {
    public final Context context;
    public final List<SpinnerItem> items;
    /**
     * Null until a host sets it; popup rows tapped before then do nothing.
     */
    public ItemViewClickListener itemViewInternalClickListener;

    public SpinnerItemAdapter(Context context, List<SpinnerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SpinnerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.sky_preference_spinner_item, parent, false);
        // The closed spinner prefers displayTitle and falls back to the entry's own title while
        // displayTitle is null.
        SpinnerItem item = getItem(position);
        ((TextView) view.findViewById(R.id.sky_menu_list_item_content))
                .setText(item.displayTitle != null ? item.displayTitle : item.tabItem.title);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.sky_spinner_dialog_list_item, parent, false);
        SpinnerItem item = getItem(position);
        ((TextView) view.findViewById(R.id.sky_menu_list_item_content)).setText(item.tabItem.title);
        View icon = view.findViewById(R.id.sky_menu_list_item_icon);
        // Visibility and background are both reset on every bind, since a recycled row may still
        // carry the icon of the row it showed before.
        icon.setVisibility(item.tabItem.icon != null ? View.VISIBLE : View.GONE);
        icon.setBackground(item.tabItem.icon);
        ((RadioButton) view.findViewById(R.id.sky_menu_list_item_check)).setChecked(item.tabItem.clickable);
        // A new listener is set on each bind so that a recycled view reports its current position,
        // not the one it was inflated for; the field is read at click time, so a later setter call
        // takes effect.
        view.setOnClickListener(v -> {
            if (itemViewInternalClickListener != null) {
                itemViewInternalClickListener.onItemClick(v, position);
            }
        });
        return view;
    }

    @Override
    public void setItemViewInternalClickListener(ItemViewClickListener listener) {
        this.itemViewInternalClickListener = listener;
    }
}
