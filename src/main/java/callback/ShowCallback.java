package callback;

/**
 * Hears a dialog being shown.
 */
public interface ShowCallback {
    void onShow();
}
