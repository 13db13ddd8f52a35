/*
 * Computes, once in a static block, a default set of viewing parameters from fixed constants (the
 * D65 white point, the XYZ-to-RGB matrix and the background luminance) and keeps them in one
 * shared instance with final fields. The constructor only stores values, so any other instance
 * must be given numbers that are already derived.
 */
package app.cam.viewing;

import cam.CamColorConstants;

/** Stores plain old data about viewing conditions that feed into appearance computations. */
public final class ViewingConditions {
    /**
     * Assigned exactly once, at the end of the static block below.
     */
    public static final ViewingConditions DEFAULT_VIEWING_CONDITIONS;

    public final float nbb;
    public final float n;
    public final float fl;
    public final float flRoot;
    public final float z;
    public final float ncb;
    public final float nc;
    public final float achromaticResponse;
    /**
     * Per-channel adaptation factors; the constructor keeps the array reference it is given, so
     * changing that array changes this instance.
     */
    public final float[] rgbD;
    public final float chromaticInduction;

    static {
        float[] whitePoint = CamColorConstants.D65;
        // 63.66197723675813 is 200 / PI
        float adaptingLuminance = (float) (CamColorConstants.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = CamColorConstants.XYZ_TO_RGB;
        // Each of rW, gW and bW is one matrix row dotted with the white point, giving the white's
        // response on that channel.
        float rW = (whitePoint[0] * matrix[0][0]) + (whitePoint[1] * matrix[0][1]) + (whitePoint[2] * matrix[0][2]);
        float gW = (whitePoint[0] * matrix[1][0]) + (whitePoint[1] * matrix[1][1]) + (whitePoint[2] * matrix[1][2]);
        float bW = (whitePoint[0] * matrix[2][0]) + (whitePoint[1] * matrix[2][1]) + (whitePoint[2] * matrix[2][2]);
        // The test compares two constants, so c2 is always 0.69f.
        float c2 = 1.0f >= 0.9 ? 0.69f : 0.655f;
        // A larger adapting luminance makes the exponent more negative, which shrinks the
        // subtracted term and pushes d toward 1.
        float d = (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        // clamp the degree of adaptation to [0, 1]
        if (d > 1.0) {
            d = 1.0f;
        } else if (d < 0.0) {
            d = 0.0f;
        }
        // Each factor blends 100 divided by the white's channel response with 1, weighted by d: d
        // = 1 gives 100 / rW, and d = 0 gives exactly 1.
        float[] rgbD = new float[]{
                100.0f / rW * d + 1.0f - d,
                100.0f / gW * d + 1.0f - d,
                100.0f / bW * d + 1.0f - d
        };
        // k falls toward 0 as adapting luminance grows, so k4 vanishes and fl tends to the
        // cube-root term; at zero luminance k = 1, k4F = 0 and fl is 0.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = 0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        // n is the background luminance relative to the white point's Y; z and nbb are both
        // derived from it.
        float n = CamColorConstants.backgroundLuminance() / whitePoint[1];
        float z = (float) Math.sqrt(n) + 1.48f;
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float[] rgbAFactors =
                {
                        (float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                        (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42),
                        (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)
                };
        float[] rgbA =
                {
                        rgbAFactors[0] * 400.0f / (rgbAFactors[0] + 27.13f),
                        rgbAFactors[1] * 400.0f / (rgbAFactors[1] + 27.13f),
                        rgbAFactors[2] * 400.0f / (rgbAFactors[2] + 27.13f)
                };
        // Red is weighted 2, green 1 and blue 0.05 before the sum is scaled by nbb.
        float achromaticResponse = (rgbA[2] * 0.05f + (rgbA[0] * 2.0f + rgbA[1])) * nbb;
        // Arguments follow the constructor's order, not the field order: nbb fills both nbb and
        // ncb, c2 becomes chromaticInduction, nc is 1, and flRoot is the fourth root of fl.
        DEFAULT_VIEWING_CONDITIONS = new ViewingConditions(n, achromaticResponse, nbb, nbb, c2, 1.0f, rgbD, fl,
                (float) Math.pow(fl, 0.25), z);
    }

    public ViewingConditions(float n, float achromaticResponse, float nbb, float ncb, float chromaticInduction,
            float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.ncb = ncb;
        this.chromaticInduction = chromaticInduction;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
