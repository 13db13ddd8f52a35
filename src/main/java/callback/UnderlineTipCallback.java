package callback;

/**
 * Hears taps on the tips under a SkyEditText.
 */
public interface UnderlineTipCallback {
    void onLeftTipClick();

    void onRightTipClick();
}
