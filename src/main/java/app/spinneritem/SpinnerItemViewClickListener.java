package app.spinneritem;

import android.view.View;

import app.dialog.DialogState;

import com.solmevia.skydesign.spinner.SkySpinner;

import spinner.ItemViewClickListener;

/**
 * A row chosen in a spinner's list dialog: the spinner selects it, tells the caller, and the
 * dialog of that click closes.
 */
public final class SpinnerItemViewClickListener implements ItemViewClickListener {
    public final SkySpinner spinner;
    public final DialogState state;

    public SpinnerItemViewClickListener(SkySpinner spinner, DialogState state) {
        this.spinner = spinner;
        this.state = state;
    }

    @Override
    public void onItemClick(View view, int position) {
        spinner.choose(view, position);
        if (DialogState.instance == state && DialogState.controller != null) {
            DialogState.controller.dismissDialog();
        }
    }
}
