package unnamed;

/**
 * Text and subtractive forms of a colour: hex, whole percent, CMY, CMYK and RYB. Components are
 * 0..1 and the out arrays are filled in place.
 */
public final class ColorFormat {
    private ColorFormat() {
    }

    /**
     * Alpha is masked off, so the result is always "#" plus 6 hex digits. 0x80FF8800 gives
     * "#FF8800".
     */
    public static String toHex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** The colours of a palette as ints, in order. */
    public static int[] toArray(java.util.List<melralor.colorpicker.models.ColorEntry> colors) {
        int[] result = new int[colors.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = colors.get(i).getInt();
        }
        return result;
    }

    /**
     * A 0..1 component as a whole percent: 0.5 gives 50.
     */
    public static int toPercent(float value) {
        return Math.round(value * 100f);
    }

    public static void toCmy(int r, int g, int b, float[] out) {
        out[0] = 1 - r / 255f;
        out[1] = 1 - g / 255f;
        out[2] = 1 - b / 255f;
    }

    /**
     * For pure black k is 1, so c, m and y are 0/0 = NaN and are reported as 0. Example: (255, 0,
     * 0) gives c 0, m 1, y 1, k 0.
     */
    public static void toCmyk(int r, int g, int b, float[] out) {
        float k = 1 - Math.max(Math.max(r, g), b) / 255f;
        out[0] = (1 - r / 255f - k) / (1 - k);
        out[1] = (1 - g / 255f - k) / (1 - k);
        out[2] = (1 - b / 255f - k) / (1 - k);
        out[3] = k;
        for (int i = 0; i < 3; i++) {
            if (Float.isNaN(out[i])) {
                out[i] = 0;
            }
        }
    }

    /**
     * Red, yellow and blue as paint amounts. White (255,255,255) loses all of its whiteness and
     * gives (0,0,0); black gives (1,1,1) because 1 minus its largest channel is added back.
     * Magenta (255,0,255) gives (1,0,1).
     */
    public static void toRyb(int r, int g, int b, float[] out) {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;

        // Remove the whiteness from the color.
        float w = Math.min(Math.min(rf, gf), bf);
        rf -= w;
        gf -= w;
        bf -= w;

        float mb = Math.max(Math.max(rf, gf), bf);

        // Red and green make yellow; the green left over is split between yellow and blue, and
        // blue is halved with it only when there is green left to share.
        float y = Math.min(rf, gf);
        rf -= y;
        gf -= y;
        if (bf > 0 && gf > 0) {
            bf /= 2f;
            gf /= 2f;
        }
        y += gf;
        bf += gf;

        // Normalize to the maximum of the color without whiteness.
        float n = mb != 0 ? Math.max(Math.max(rf, y), bf) / mb : 0;
        if (n > 0) {
            rf /= n;
            y /= n;
            bf /= n;
        }

        // Add the smallest inverted component.
        float inverse = 1 - Math.max(Math.max(r, g), b) / 255f;
        out[0] = rf + inverse;
        out[1] = y + inverse;
        out[2] = bf + inverse;
    }
}
