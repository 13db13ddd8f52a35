package com.solmevia.skydesign.dialog;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;
import com.solmevia.skydesign.checkbox.SkyCheckBox;

import java.util.LinkedHashMap;

import dialoglisteners.MultiChoiceCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the choice state for dialog lists: the mode, the checked positions, and choiceLimit.
 * SkyDialogRecyclerview sets the limit only if no more positions are already checked than it
 * allows.
 */
public final class SkyDialogChoiceAdapter<T> extends RecyclerView.Adapter<SkyDialogChoiceAdapter.ChoiceViewHolder> {
    public ItemMode mode;
    public int[] checkedPositions;
    public int selectedCount;
    public int choiceLimit;
    public MultiChoiceCallback multiChoiceCallback;
    public LinkedHashMap itemMap;

    public static final class ChoiceViewHolder extends RecyclerView.ViewHolder {
        protected ChoiceViewHolder() {
            super(null);
        }

        public final SkyCheckBox getCheckBox() {
            // The lookup is checked to be non-null, so call this only on item views that contain
            // R.id.checkbox.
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

    public enum ItemMode {
        SINGLE_CHOICE,
        MULTI_CHOICE,
        ITEM
    }
}
