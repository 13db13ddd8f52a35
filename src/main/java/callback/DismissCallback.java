package callback;

/**
 * Hears a dialog being dismissed.
 */
public interface DismissCallback {
    void onDismiss();
}
