package callback;

/**
 * Hears a multi-choice list: a refused check at its limit, and each change of its selection.
 */
public interface MultiChoiceCallback {
    void onLimitReached();

    void onSelectionChanged();
}
