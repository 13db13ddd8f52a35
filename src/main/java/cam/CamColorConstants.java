package cam;

/**
 * The colour-science constants of the CAM16 default viewing conditions.
 */
public final class CamColorConstants {
    private CamColorConstants() {
    }

    /** The D65 white point in XYZ, Y scaled to 100. */
    public static final float[] D65 = {95.047f, 100.0f, 108.883f};

    /** XYZ to CAM16's cone responses (RGB). */
    public static final float[][] XYZ_TO_RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** The Y of a mid-grey background, L* 50. */
    public static float backgroundLuminance() {
        double fy = (50.0 + 16.0) / 116.0;
        return (float) (fy * fy * fy * 100.0);
    }
}
