package index;

/**
 * The letter an IndexBar selected and its position in the bar's index list (-1 and null for
 * none).
 */
public final class SectionPositions {
    public final int letterPosition;
    public final String letter;

    public SectionPositions(int letterPosition, String letter) {
        this.letterPosition = letterPosition;
        this.letter = letter;
    }
}
