package app.progress;

/**
 * The colour resources of one TextButton type: background, text, progress fill and the loading
 * ring's track.
 */
public final class ColorScheme {
    public final int backgroundColor;
    public final int textColor;
    public final int progressColor;
    public final int iconBackgroundColor;

    public ColorScheme(int... colors) {
        this.backgroundColor = colors[0];
        this.textColor = colors[1];
        this.progressColor = colors[2];
        this.iconBackgroundColor = colors[3];
    }
}
