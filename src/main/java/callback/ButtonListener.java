package callback;

/**
 * Hears a click on one of a dialog's buttons.
 */
public interface ButtonListener {
    void onClick();
}
