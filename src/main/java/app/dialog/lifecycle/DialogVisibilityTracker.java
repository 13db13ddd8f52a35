package app.dialog.lifecycle;

/**
 * Whether a dialog's lifecycle owner is started, as DialogVisibilityObserver records it.
 */
public final class DialogVisibilityTracker {
    public boolean visible;
}
