package app.progress;

public final class Insets {
    public int left;

    public int top;

    public int right;

    public int bottom;

    /**
     * Values are read in left, top, right, bottom order. Anything past the fourth is ignored.
     */
    public Insets(int... values) {
        try {
            this.left = values[0];
            this.top = values[1];
            this.right = values[2];
            this.bottom = values[3];
        } catch (ArrayIndexOutOfBoundsException ignored) {
            // fewer than four values given: the remaining fields stay 0
        }
    }
}
