/*
 * Turns a list of items into dialog rows that show each item's text with a checkbox, a radio
 * button or neither, depending on the mode. Check state is held in the adapter: checkedItems maps
 * checked positions to their items for checkboxes, and selectedCount holds the one selected
 * position for radio buttons. Each bind copies that state into the recycled row and hands the
 * row's clicks to ChoiceItemClickListener along with the holder, this adapter, the item and its
 * position. choiceLimit and multiChoiceCallback are set by the owning list and are not read in
 * this class.
 */
package com.solmevia.skydesign.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.checkbox.SkyCheckBox;

import java.util.LinkedHashMap;
import java.util.List;

import app.dialog.ChoiceItemClickListener;

import callback.MultiChoiceCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SkyDialogChoiceAdapter<T> extends RecyclerView.Adapter<SkyDialogChoiceAdapter.ChoiceViewHolder> {
    public ItemMode mode;
    /**
     * The positions given at construction, kept as passed so the owning list can compare their
     * count with a choice limit.
     */
    public int[] checkedPositions;
    /**
     * A row position, not a count: the radio-checked row, or -1 when none, which matches no
     * position.
     */
    public int selectedCount;
    public int choiceLimit = Integer.MAX_VALUE;
    public MultiChoiceCallback multiChoiceCallback;
    /**
     * Keyed by position in insertion order; a duplicate position passed to the constructor leaves
     * one entry.
     */
    public final LinkedHashMap<Integer, Object> checkedItems = new LinkedHashMap<>();
    public final List<T> items;

    /**
     * Rows show each item's text; checked gives the rows checked at the start (the first one in
     * single-choice mode).
     */
    public SkyDialogChoiceAdapter(List<T> items, ItemMode mode, int... checked) {
        this.items = items;
        this.mode = mode;
        this.checkedPositions = checked;
        this.selectedCount = checked.length > 0 ? checked[0] : -1;
        for (int position : checked) {
            // A position outside the list makes items.get throw, so the constructor fails on bad
            // checked positions.
            checkedItems.put(position, items.get(position));
        }
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sky_dialog_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        T item = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(String.valueOf(item));
        SkyCheckBox checkBox = holder.getCheckBox();
        checkBox.setVisibility(mode == ItemMode.MULTI_CHOICE ? View.VISIBLE : View.GONE);
        checkBox.setChecked(checkedItems.containsKey(position));
        RadioButton radioButton = holder.getRadioButton();
        radioButton.setVisibility(mode == ItemMode.SINGLE_CHOICE ? View.VISIBLE : View.GONE);
        // In single-choice mode, only the row equal to selectedCount shows as checked.
        radioButton.setChecked(position == selectedCount);
        holder.itemView.setOnClickListener(new ChoiceItemClickListener(holder, this, item, position, 0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public ChoiceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looked up again on each call rather than cached; the null check fails fast if the row
         * layout lacks the id.
         */
        public final SkyCheckBox getCheckBox() {
            View findViewById = this.itemView.findViewById(R.id.checkbox);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.checkbox)");
            return (SkyCheckBox) findViewById;
        }

        public final RadioButton getRadioButton() {
            View findViewById = this.itemView.findViewById(R.id.radio);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.radio)");
            return (RadioButton) findViewById;
        }
    }

    /**
     * ITEM hides both the checkbox and the radio button, leaving plain text rows.
     */
    public enum ItemMode {
        SINGLE_CHOICE,
        MULTI_CHOICE,
        ITEM
    }
}
