package app.spinneritem;

import spinner.ItemViewClickListener;

/**
 * An adapter whose rows report their clicks to the spinner that shows them.
 */
public interface ItemViewHost {
    void setItemViewInternalClickListener(ItemViewClickListener listener);
}
