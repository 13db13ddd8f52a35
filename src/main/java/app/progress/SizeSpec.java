/*
 * Holds one size type's measurements as final pixel fields, set once by the constructor and read
 * directly.
 */
package app.progress;

/**
 * The sizes of one TextButton size type, in pixels.
 */
public final class SizeSpec {
    public final int textSize;
    public final boolean textLengthLimit;
    public final int minWidth;
    public final int minHeight;
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;
    public final int paddingBottom;

    /**
     * Seven arguments are ints, so two swapped ones still compile; the order is text size, length
     * limit, min width, min height, then start, end, top and bottom padding.
     */
    public SizeSpec(int textSize, boolean textLengthLimit, int minWidth, int minHeight, int paddingStart,
            int paddingEnd, int paddingTop, int paddingBottom) {
        this.textSize = textSize;
        this.textLengthLimit = textLengthLimit;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }
}
