package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Dominant wavelength in the CIE 1931 xy diagram: the ray from the white point through the
 * colour meets the spectral locus (380..700 nm), or, for purples, meets the line of purples and
 * its opposite ray gives the complementary wavelength.
 */
public final class DominantWavelengthCalculator {
    public static final int MIN_NANOMETERS = 380;
    public static final int MAX_NANOMETERS = 700;
    private static final int STEP_NANOMETERS = 5;

    /**
     * CIE 1931 2° spectral locus, x and y every 5 nm from 380 to 700 nm.
     */
    private static final double[] LOCUS = {
        0.1741, 0.0050, 0.1740, 0.0050, 0.1738, 0.0049, 0.1736, 0.0049, 0.1733, 0.0048,
        0.1730, 0.0048, 0.1726, 0.0048, 0.1721, 0.0048, 0.1714, 0.0051, 0.1703, 0.0058,
        0.1689, 0.0069, 0.1669, 0.0086, 0.1644, 0.0109, 0.1611, 0.0138, 0.1566, 0.0177,
        0.1510, 0.0227, 0.1440, 0.0297, 0.1355, 0.0399, 0.1241, 0.0578, 0.1096, 0.0868,
        0.0913, 0.1327, 0.0687, 0.2007, 0.0454, 0.2950, 0.0235, 0.4127, 0.0082, 0.5384,
        0.0039, 0.6548, 0.0139, 0.7502, 0.0389, 0.8120, 0.0743, 0.8338, 0.1142, 0.8262,
        0.1547, 0.8059, 0.1929, 0.7816, 0.2296, 0.7543, 0.2658, 0.7243, 0.3016, 0.6923,
        0.3373, 0.6589, 0.3731, 0.6245, 0.4087, 0.5896, 0.4441, 0.5547, 0.4788, 0.5202,
        0.5125, 0.4866, 0.5448, 0.4544, 0.5752, 0.4242, 0.6029, 0.3965, 0.6270, 0.3725,
        0.6482, 0.3514, 0.6658, 0.3340, 0.6801, 0.3197, 0.6915, 0.3083, 0.7006, 0.2993,
        0.7079, 0.2920, 0.7140, 0.2859, 0.7190, 0.2809, 0.7230, 0.2770, 0.7260, 0.2740,
        0.7283, 0.2717, 0.7300, 0.2700, 0.7311, 0.2689, 0.7320, 0.2680, 0.7327, 0.2673,
        0.7334, 0.2666, 0.7340, 0.2660, 0.7344, 0.2656, 0.7346, 0.2654, 0.7347, 0.2653
    };

    /** The white point: sRGB white, which is D65. */
    private static final double[] WHITE = chromaticity(Color.WHITE);

    private static final DominantWavelength NONE = new DominantWavelength(-1, 0, false);

    private DominantWavelengthCalculator() {
    }

    /**
     * Black and the greys (white included) have no dominant wavelength.
     */
    public static DominantWavelength calculate(int color) {
        double[] xy = chromaticity(color);
        double dx = xy[0] - WHITE[0];
        double dy = xy[1] - WHITE[1];
        if (Double.isNaN(dx) || Math.abs(dx) < 1e-6 && Math.abs(dy) < 1e-6) {
            return NONE;
        }
        double[] hit = spectral(dx, dy);
        if (hit != null) {
            return new DominantWavelength(nanometers(hit), 1 / hit[0], false);
        }
        // The ray meets the line of purples (700 nm back to 380 nm): the opposite ray gives the
        // complementary wavelength.
        double[] purple = segment(dx, dy, LOCUS.length / 2 - 1, 0);
        double[] opposite = spectral(-dx, -dy);
        if (purple == null || opposite == null) {
            return NONE;
        }
        return new DominantWavelength(nanometers(opposite), 1 / purple[0], true);
    }

    private static int nanometers(double[] hit) {
        return (int) Math.round(MIN_NANOMETERS + STEP_NANOMETERS * hit[1]);
    }

    /**
     * Where the ray from the white point along (dx, dy) crosses the spectral locus: {t, position
     * in 5 nm steps from 380 nm}, or null.
     */
    private static double[] spectral(double dx, double dy) {
        for (int i = 0; i < LOCUS.length / 2 - 1; i++) {
            double[] hit = segment(dx, dy, i, i + 1);
            if (hit != null) {
                return new double[]{hit[0], i + hit[1]};
            }
        }
        return null;
    }

    /**
     * Where the ray white + t * (dx, dy), t > 0, crosses the segment from locus point i to point
     * j: {t, fraction along the segment}, or null.
     */
    private static double[] segment(double dx, double dy, int i, int j) {
        double ax = LOCUS[2 * i];
        double ay = LOCUS[2 * i + 1];
        double ex = LOCUS[2 * j] - ax;
        double ey = LOCUS[2 * j + 1] - ay;
        double den = dx * ey - dy * ex;
        double t = ((ax - WHITE[0]) * ey - (ay - WHITE[1]) * ex) / den;
        double s = ((ax - WHITE[0]) * dy - (ay - WHITE[1]) * dx) / den;
        return den != 0 && t > 0 && s >= 0 && s <= 1 ? new double[]{t, s} : null;
    }

    private static double[] chromaticity(int color) {
        double[] xyz = new double[3];
        ColorUtils.colorToXYZ(color, xyz);
        double sum = xyz[0] + xyz[1] + xyz[2];
        return new double[]{xyz[0] / sum, xyz[1] / sum};
    }
}
