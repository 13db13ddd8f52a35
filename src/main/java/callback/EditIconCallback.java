package callback;

/**
 * Hears taps on a SkyEditText's clear button and on its eye button, with whether the text now
 * shows.
 */
public interface EditIconCallback {
    void onClearClick();

    void onEyeClick(boolean textShown);
}
