package callback;

/**
 * Hears the text of a SkyEditText change.
 */
public interface InputCallback {
    void onInputChanged(String text);
}
