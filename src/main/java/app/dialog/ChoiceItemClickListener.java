/*
 * Handles clicks for two kinds of rows, chosen by mode. In mode 0, holder, owner and item are a
 * SkyDialogChoiceAdapter row; for any other mode they are a SpinnerAdapter2 row. For dialog
 * choices it toggles the row's check box or radio button and keeps the adapter's checked-item map,
 * checked-position array and selected position in step. For spinner rows it marks only the clicked
 * item as clickable, refreshes the list and forwards the click to two listeners. The Object fields
 * are cast on every click, so their types must match the mode.
 */
package app.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.spinner.SpinnerAdapter2;
import callback.MultiChoiceCallback;
import kotlin.collections.CollectionsKt;
import com.solmevia.skydesign.dialog.SkyDialogChoiceAdapter;
import app.spinneritem.SpinnerItem;
import spinner.ItemViewClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class ChoiceItemClickListener implements View.OnClickListener {

    /**
     * 0 selects the dialog choice path; every other value selects the spinner path.
     */
    public final int mode;
    public final Object holder;
    public final Object item;
    public final Object owner;
    public final int position;

    @Override
    public final void onClick(final View it) {
        switch (this.mode) {
            case 0:
                SkyDialogChoiceAdapter.ChoiceViewHolder choiceViewHolder = (SkyDialogChoiceAdapter.ChoiceViewHolder) this.holder;
                SkyDialogChoiceAdapter skyDialogChoiceAdapter = (SkyDialogChoiceAdapter) this.owner;
                int position = this.position;
                // Uses the holder's current binding position, which can differ from the bind-time
                // position after items move. -1 means the holder is no longer bound, and the click
                // is ignored.
                int holderPosition = choiceViewHolder.getBindingAdapterPosition();
                if (holderPosition != -1) {
                    // Example: with choiceLimit 3 and three items checked, clicking an unchecked
                    // row only reports onLimitReached. A row with no check box counts as unchecked
                    // here.
                    if (skyDialogChoiceAdapter.mode == SkyDialogChoiceAdapter.ItemMode.MULTI_CHOICE && skyDialogChoiceAdapter.checkedItems.size() >= skyDialogChoiceAdapter.choiceLimit) {
                        // at the limit only an already checked item may still be toggled
                        CompoundButton checkBox = choiceViewHolder.getCheckBox();
                        if (checkBox == null || !checkBox.isChecked()) {
                            MultiChoiceCallback multiChoiceCallback = skyDialogChoiceAdapter.multiChoiceCallback;
                            if (multiChoiceCallback != null) {
                                multiChoiceCallback.onLimitReached();
                                return;
                            }
                            return;
                        }
                    }
                    if (skyDialogChoiceAdapter.mode == SkyDialogChoiceAdapter.ItemMode.MULTI_CHOICE) {
                        CompoundButton checkBox = choiceViewHolder.getCheckBox();
                        if (checkBox != null) {
                            // The box is toggled before it is read, so the map records its new
                            // state.
                            checkBox.toggle();
                        }
                        CompoundButton checkBox2 = choiceViewHolder.getCheckBox();
                        if (Intrinsics.areEqual(checkBox2 != null ? Boolean.valueOf(checkBox2.isChecked()) : null, Boolean.TRUE)) {
                            // Entries are keyed by binding position, so toggling the same row
                            // again replaces or removes its single entry instead of adding a
                            // duplicate.
                            skyDialogChoiceAdapter.checkedItems.put(Integer.valueOf(holderPosition), this.item);
                        } else {
                            skyDialogChoiceAdapter.checkedItems.remove(Integer.valueOf(holderPosition));
                        }
                        // Rebuilt from the key set after every change, so the array follows the
                        // map's key iteration order.
                        skyDialogChoiceAdapter.checkedPositions = CollectionsKt.toIntArray(skyDialogChoiceAdapter.checkedItems.keySet());
                        MultiChoiceCallback multiChoiceCallback2 = skyDialogChoiceAdapter.multiChoiceCallback;
                        if (multiChoiceCallback2 != null) {
                            multiChoiceCallback2.onSelectionChanged();
                            return;
                        }
                        return;
                    }
                    if (skyDialogChoiceAdapter.mode == SkyDialogChoiceAdapter.ItemMode.SINGLE_CHOICE) {
                        // Redraws the previously selected row so it can show as unchecked, then
                        // records the new row. This step uses the bind-time position, not
                        // holderPosition.
                        skyDialogChoiceAdapter.notifyItemChanged(skyDialogChoiceAdapter.selectedCount);
                        skyDialogChoiceAdapter.selectedCount = position;
                        RadioButton radioButton = choiceViewHolder.getRadioButton();
                        if (radioButton != null) {
                            // RadioButton.toggle only checks an unchecked button, so clicking the
                            // row that is already selected leaves it checked.
                            radioButton.toggle();
                        }
                        CompoundButton radioButton2 = choiceViewHolder.getRadioButton();
                        if (radioButton2 != null) {
                            radioButton2.isChecked();
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                SpinnerAdapter2.ViewHolder viewHolder = (SpinnerAdapter2.ViewHolder) this.holder;
                SpinnerAdapter2 spinnerAdapter2 = (SpinnerAdapter2) this.owner;
                SpinnerItem spinnerItem = (SpinnerItem) this.item;
                int pos = this.position;
                viewHolder.getCheckView().toggle();
                int count = spinnerAdapter2.getCount();
                // Clears the flag on every item and then sets it on the clicked one. Afterwards
                // only the clicked item is clickable, as long as it is one of the adapter's items.
                for (int index = 0; index < count; index++) {
                    spinnerAdapter2.getItem(index).tabItem.clickable = false;
                }
                spinnerItem.tabItem.clickable = true;
                spinnerAdapter2.notifyDataSetChanged();
                // The internal listener runs before the public one; both receive the clicked view
                // and the bind-time position.
                ItemViewClickListener itemViewClickListener = spinnerAdapter2.itemViewInternalClickListener;
                if (itemViewClickListener != null) {
                    itemViewClickListener.onItemClick(it, pos);
                }
                ItemViewClickListener itemViewClickListener2 = spinnerAdapter2.itemViewClickListener;
                if (itemViewClickListener2 != null) {
                    itemViewClickListener2.onItemClick(it, pos);
                    return;
                }
                return;
        }
    }

    public ChoiceItemClickListener(Object holder, Object owner, Object item, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
}
