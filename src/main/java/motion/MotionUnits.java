package motion;

/**
 * The motion engine's shared units, set by every new AnimationController: pixels per world unit,
 * the smallest value that still counts as movement (in world units) and the frame time in seconds.
 */
public final class MotionUnits {
    public static float pixelsPerMeter = 1f;
    public static float valueThreshold = 0.1f;
    public static float frameInterval = 1f / 60f;

    private MotionUnits() {
    }

    public static boolean isNegligible(float value) {
        return Math.abs(value) < valueThreshold;
    }
}
