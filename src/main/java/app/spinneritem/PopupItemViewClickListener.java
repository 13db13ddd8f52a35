package app.spinneritem;

import android.view.View;

import com.solmevia.skydesign.spinner.SkySpinner;

import spinner.ItemViewClickListener;

/**
 * A row chosen in a spinner's drop-down popup: the spinner selects it, tells the caller, and the
 * popup closes.
 */
public final class PopupItemViewClickListener implements ItemViewClickListener {
    public final SkySpinner.SpinnerPopup popup;

    public PopupItemViewClickListener(SkySpinner.SpinnerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(View view, int position) {
        ((SkySpinner) popup.anchorView).choose(view, position);
        popup.dismiss();
    }
}
