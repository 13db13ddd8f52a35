/*
 * Shows a RecyclerView list with exactly one row, and that row is the TextView passed to the
 * constructor rather than a view inflated per holder. onCreateViewHolder gives that view
 * full-width, wrap-content layout params with margins read from dimension resources, then wraps it
 * in a holder. Binding does nothing because the text is already in the view.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skycalculator.R;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonPanelAdapter extends RecyclerView.Adapter<ButtonPanelAdapter.ButtonViewHolder> {

    /**
     * The one view used as the list's only item; every holder this adapter creates wraps this same
     * instance.
     */
    public final TextView messageView;

    public static final class ButtonViewHolder extends RecyclerView.ViewHolder {
        public ButtonViewHolder(View v) {
            super(v);
        }
    }

    public ButtonPanelAdapter(TextView tvMessage) {
        Intrinsics.checkNotNullParameter(tvMessage, "tvMessage");
        this.messageView = tvMessage;
    }

    @Override
    public final ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = this.messageView;
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height. Each dimension
        // is cast to int, which truncates, so 12.7px becomes 12.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        marginLayoutParams.topMargin = (int) parent.getResources().getDimension(R.dimen.sky_alert_dialog_button_panel_button_Top_margin);
        marginLayoutParams.bottomMargin = (int) parent.getResources().getDimension(R.dimen.sky_alert_dialog_button_panel_button_vertical_margin);
        marginLayoutParams.setMarginStart((int) parent.getResources().getDimension(R.dimen.sky_dialog_content_horizontal_margin));
        marginLayoutParams.setMarginEnd((int) parent.getResources().getDimension(R.dimen.sky_dialog_content_horizontal_margin));
        view.setLayoutParams(marginLayoutParams);
        return new ButtonViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        // Always one item, at position 0, which is the message view.
        return 1;
    }

    @Override
    public final void onBindViewHolder(ButtonViewHolder holder, int position) {
    }
}
