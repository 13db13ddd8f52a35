package core;

import app.calc.Operand;

/**
 * The value on the result display, kept across activity instances so that a new activity shows it
 * again. There is none until the first value is shown and after AC.
 */
public final class DisplayController {
    private static DisplayController instance;

    public boolean hasError;
    public Operand operand = new Operand("0");

    public static DisplayController getInstance() {
        return instance;
    }

    public static void setDisplayText(String text) {
        if (instance == null) {
            instance = new DisplayController();
        }
        instance.hasError = false;
        instance.operand = new Operand(text);
    }

    /** AC: nothing is left to show. */
    public static void reset() {
        instance = null;
    }

    /** C: the display goes back to 0 without an error. */
    public static void clear() {
        if (instance != null) {
            instance.hasError = false;
            instance.operand = new Operand("0");
        }
    }
}
