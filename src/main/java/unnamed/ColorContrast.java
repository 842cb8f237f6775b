package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * The text colour that stands out on a colour, and a colour's correlated colour temperature.
 */
public final class ColorContrast {
    public static final int MIN_KELVIN = 1000;
    public static final int MAX_KELVIN = 40000;

    /**
     * The Planckian locus in CIE 1960 uv, every 5 mired from 20 (50000 K) to 1010 (990 K), a
     * little past the range so that a colour nearest to an end is known to lie outside it.
     */
    private static final double[][] LOCUS = new double[199][];

    static {
        for (int i = 0; i < LOCUS.length; i++) {
            LOCUS[i] = planckUv(1e6 / (20 + 5 * i));
        }
    }

    private ColorContrast() {
    }

    /**
     * Only the contrast against white is compared: white is chosen when its ratio exceeds 3.0,
     * otherwise black. Pure red (about 4.0 against white) gets white.
     */
    public static int getContrastColor(int color) {
        return ColorUtils.calculateContrast(color, Color.WHITE) > 3.0 ? Color.WHITE : Color.BLACK;
    }

    /**
     * The temperature of the nearest point of the Planckian locus in CIE 1960 uv, with duv; null
     * for black and when that point lies outside 1000..40000 K. sRGB white gives about 6500 K.
     */
    public static ColorTemperature getColorTemperature(int color) {
        double[] xyz = new double[3];
        ColorUtils.colorToXYZ(color, xyz);
        double d = xyz[0] + 15 * xyz[1] + 3 * xyz[2];
        if (d == 0) {
            return null;
        }
        double u = 4 * xyz[0] / d;
        double v = 6 * xyz[1] / d;
        int nearest = 0;
        for (int i = 1; i < LOCUS.length; i++) {
            if (distance(LOCUS[i], u, v) < distance(LOCUS[nearest], u, v)) {
                nearest = i;
            }
        }
        // Golden-section search between the neighbours of the nearest table point, in mired.
        double lo = 20 + 5 * Math.max(0, nearest - 1);
        double hi = 20 + 5 * Math.min(LOCUS.length - 1, nearest + 1);
        double ratio = (Math.sqrt(5) - 1) / 2;
        while (hi - lo > 0.01) {
            double a = hi - ratio * (hi - lo);
            double b = lo + ratio * (hi - lo);
            if (distance(planckUv(1e6 / a), u, v) < distance(planckUv(1e6 / b), u, v)) {
                hi = b;
            } else {
                lo = a;
            }
        }
        double kelvin = 1e6 / ((lo + hi) / 2);
        if (kelvin < MIN_KELVIN || kelvin > MAX_KELVIN) {
            return null;
        }
        double[] locus = planckUv(kelvin);
        double duv = Math.copySign(Math.sqrt(distance(locus, u, v)), v - locus[1]);
        return new ColorTemperature((int) Math.round(kelvin), duv);
    }

    private static double distance(double[] uv, double u, double v) {
        return (uv[0] - u) * (uv[0] - u) + (uv[1] - v) * (uv[1] - v);
    }

    /**
     * CIE 1960 uv of a black body, from Planck's law over 360..830 nm weighted by the CIE 1931
     * colour matching functions in the multi-lobe Gaussian fit of Wyman, Sloan and Shirley (2013).
     */
    private static double[] planckUv(double kelvin) {
        double x = 0;
        double y = 0;
        double z = 0;
        for (int nm = 360; nm <= 830; nm += 5) {
            double m = nm * 1e-9;
            double p = 1 / (Math.pow(m, 5) * (Math.exp(1.4387769e-2 / (m * kelvin)) - 1));
            x += p * (1.056 * lobe(nm, 599.8, 37.9, 31.0) + 0.362 * lobe(nm, 442.0, 16.0, 26.7)
                    - 0.065 * lobe(nm, 501.1, 20.4, 26.2));
            y += p * (0.821 * lobe(nm, 568.8, 46.9, 40.5) + 0.286 * lobe(nm, 530.9, 16.3, 31.1));
            z += p * (1.217 * lobe(nm, 437.0, 11.8, 36.0) + 0.681 * lobe(nm, 459.0, 26.0, 13.8));
        }
        double d = x + 15 * y + 3 * z;
        return new double[]{4 * x / d, 6 * y / d};
    }

    private static double lobe(double nm, double mean, double below, double above) {
        double t = (nm - mean) / (nm < mean ? below : above);
        return Math.exp(-0.5 * t * t);
    }

    /** Offers the colour's text to other apps. */
    public static void shareColor(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
