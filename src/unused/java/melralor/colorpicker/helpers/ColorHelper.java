/*
 * Holds color math, palette matching and bitmap sampling. Colors convert to CMY, CMYK, RYB, hex,
 * Lab distance, chromaticity, color temperature and wavelength. Palette lookups go through
 * getColorsList, which caches the colors of one palette in two static fields shared by every
 * caller. setNeedReloadColors clears that cache. getSimilarColor and getSimilarColorsList rank the
 * cached colors by Lab distance. getColorFromBitmap keeps the sample square inside the bitmap,
 * then averages a shaped, thinned set of pixels.
 */
package melralor.colorpicker.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import melralor.colorpicker.R;
import melralor.colorpicker.models.AimShape;
import melralor.colorpicker.models.ColorRecord;
import melralor.colorpicker.models.CustomPalette;
import melralor.colorpicker.models.HistoryRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColorHelper {

    /**
     * The two fields form a cache: colors holds the list for the palette named in currentPalette,
     * and only getColorsList replaces them.
     */
    private static List<ColorRecord> colors = new ArrayList<>();
    private static String currentPalette = null;

    /**
     * Returns white when white text reaches a contrast ratio above 3.0 on this color. Black, for
     * example, has a ratio of 21 with white and so gets white.
     */
    public static int getContrastColor(int color) {
        double whiteContrast = ColorUtils.calculateContrast(color, Color.WHITE);
        return whiteContrast > 3.0 ? Color.WHITE : Color.BLACK;
    }

    public static float[] rgbToCMY(int r, int g, int b) {
        return new float[]{
                1 - (r / 255f),
                1 - (g / 255f),
                1 - (b / 255f)
        };
    }

    /**
     * For pure black, k = 1, so each of c, m and y is 0/0 and becomes NaN; those NaN values are
     * turned into 0, which gives (0, 0, 0, 1).
     */
    public static float[] rgbToCMYK(int r, int g, int b) {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;
        float k = 1 - Math.max(Math.max(rf, gf), bf);
        float c = (1 - rf - k) / (1 - k);
        float m = (1 - gf - k) / (1 - k);
        float y = (1 - bf - k) / (1 - k);

        return new float[]{
                Double.isNaN(c) ? 0 : c,
                Double.isNaN(m) ? 0 : m,
                Double.isNaN(y) ? 0 : y,
                Double.isNaN(k) ? 0 : k
        };
    }

    /**
     * Worked example: pure green (0,255,0) has no whiteness, gives y = 0.5 and b = 0.5 after the
     * split, is scaled by n = 0.5 and gets an added inverse of 0. The result is (0, 1, 1).
     */
    public static float[] rgbToRYB(int r, int g, int b) {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;

        //Remove the whiteness from the color.
        float w = Math.min(rf, gf);
        w = Math.min(w, bf);

        rf -= w;
        gf -= w;
        bf -= w;

        // mb records the largest component after whiteness is removed and before yellow is taken
        // out; the normalization below divides by it.
        float mg = Math.max(rf, gf);
        float mb = Math.max(mg, bf);

        float y = Math.min(rf, gf);

        rf -= y;

        //Split the remaining green between yellow and blue.
        bf = (bf + gf - y) / 2f;
        y = (y + gf) / 2f;

        //Normalize to the maximum of the color without whiteness.
        float n = mb != 0 ? Math.max(Math.max(rf, y), bf) / mb : 0;
        if (n > 0) {
            rf /= n;
            y /= n;
            bf /= n;
        }

        //Add the smallest inverted component.
        float inverse = Math.min(Math.min(1 - r / 255f, 1 - g / 255f), 1 - b / 255f);
        rf += inverse;
        y += inverse;
        bf += inverse;

        return new float[]{
                rf,
                y,
                bf,
        };
    }

    /**
     * The mask drops alpha, so 0xFF00FF00 becomes "#00FF00".
     */
    public static String getHex(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Looks up a string resource named by the value; when there is no such resource, or the lookup
     * throws, it returns the name itself.
     */
    public static String getColorName(Context context, String name) {
        int colorNameRes = context.getResources().getIdentifier(name, "string", context.getPackageName());

        String colorName = name;
        if (colorNameRes != 0) {
            try {
                colorName = context.getString(colorNameRes);
            } catch (Exception ignored) {
            }
        }
        return colorName;
    }

    /**
     * Measures the Euclidean distance between the two colors in Lab space, then passes it through
     * CommonHelper.clamp with bounds 0 and 100.
     */
    public static double getDelta(int color1, int color2) {
        double[] lab1 = new double[3];
        double[] lab2 = new double[3];

        ColorUtils.colorToLAB(color1, lab1);
        ColorUtils.colorToLAB(color2, lab2);

        double distance = ColorUtils.distanceEuclidean(lab1, lab2);
        distance = CommonHelper.clamp(distance, 0, 100);
        return distance;
    }

    /**
     * Scans the cached palette linearly for the nearest color. On equal distances the earlier
     * entry wins.
     */
    public static ColorRecord getSimilarColor(Context context, int color, String currentPalette) {
        getColorsList(context, currentPalette);

        ColorRecord result = null;
        double minDelta = Integer.MAX_VALUE;

        double delta;
        for (ColorRecord colorRecord : colors) {
            delta = getDelta(color, colorRecord.getValue());

            // An exact match ends the scan at once.
            if (delta == 0)
                return colorRecord;
            else if (delta < minDelta) {
                minDelta = delta;
                result = colorRecord;
            }
        }

        // The result stays null only when the palette list is empty. Null is returned after the
        // context, list size, color and palette are logged.
        if (result == null) {
            FirebaseCrashlytics.getInstance().log("context = " + (context == null ? "null" : "ok")
                    + ", colorsList = " + (colors != null ? colors.size() : "null")
                    + ", color = " + getHex(color)
                    + ", palette = " + currentPalette);
            FirebaseCrashlytics.getInstance().recordException(new Throwable("getSimilarColor result = null"));
        }
        return result;
    }

    public static List<ColorRecord> getSimilarColorsList(Context context, int color, String currentPalette) {
        getColorsList(context, currentPalette);

        // The list is copied before sorting because the cached list is shared, and sorting it in
        // place would reorder it for every caller.
        List<ColorRecord> tempList = new ArrayList<>(colors);
        // Each comparison recomputes both Lab distances, so the cost grows with the number of
        // comparisons, not only with the list size.
        Collections.sort(tempList, new Comparator<ColorRecord>() {
            @Override
            public int compare(ColorRecord colorRecord, ColorRecord t1) {
                double delta1 = ColorHelper.getDelta(colorRecord.getValue(), color);
                double delta2 = ColorHelper.getDelta(t1.getValue(), color);
                if (delta1 == delta2) {
                    return 0;
                } else if (delta1 > delta2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        List<ColorRecord> result = new ArrayList<>();
        double delta;
        for (ColorRecord colorRecord : tempList) {
            delta = getDelta(colorRecord.getValue(), color);

            // The list is sorted nearest first, so this keeps the three closest colors, then any
            // others within 20, with at most 10 in total.
            if (delta <= 20 || result.size() < 3) {
                if (result.size() < 10) {
                    result.add(colorRecord);
                }
            }
        }

        return result;
    }

    /**
     * Averages each channel with integer division and drops alpha. An empty array divides by 1 and
     * so gives opaque black.
     */
    static int getAverageColor(int[] colors) {
        int redSum = 0;
        int greenSum = 0;
        int blueSum = 0;
        int len = 0;
        for (int color : colors) {
            redSum += Color.red(color);
            greenSum += Color.green(color);
            blueSum += Color.blue(color);
            len++;
        }

        if (len == 0)
            len = 1;
        return Color.rgb(redSum / len, greenSum / len, blueSum / len);
    }

    public static int getColorFromBitmap(Bitmap bitmap, int x, int y, int pixelsCount, int maxPixelsInArray, String shape) {
        if (bitmap == null) {
            return Color.BLACK;
        }

        int preparedPixelsCount;
        // The square side is limited to the smaller bitmap dimension minus 1. A 100×50 bitmap with
        // pixelsCount 60 uses 49.
        if (pixelsCount < 1)
            preparedPixelsCount = 1;
        else {
            if (bitmap.getHeight() < bitmap.getWidth()) {
                if (pixelsCount >= bitmap.getHeight()) {
                    preparedPixelsCount = bitmap.getHeight() - 1;
                } else {
                    preparedPixelsCount = pixelsCount;
                }
            } else {
                if (pixelsCount >= bitmap.getWidth()) {
                    preparedPixelsCount = bitmap.getWidth() - 1;
                } else {
                    preparedPixelsCount = pixelsCount;
                }
            }
        }

        pixelsCount = preparedPixelsCount;
        // The center moves so that the square stays inside. With side 49, indent 24, a touch at x
        // = 10 becomes x = 24.
        int indent = pixelsCount / 2;
        if (x - indent < 0) {
            x = indent;
        } else if ((x + indent) >= bitmap.getWidth()) {
            x = bitmap.getWidth() - 1 - indent;
        }
        if (y - indent < 0) {
            y = indent;
        } else if ((y + indent) >= bitmap.getHeight()) {
            y = bitmap.getHeight() - 1 - indent;
        }

        int pixels[] = new int[pixelsCount * pixelsCount];

        int color;
        // Shape names are matched against AimShape.toString(); any other value samples the single
        // pixel at the adjusted point.
        if (shape.equals(AimShape.CIRCLE.toString())) {
            bitmap.getPixels(pixels, 0, pixelsCount, x - indent, y - indent, pixelsCount, pixelsCount);
            pixels = getPixelsInsideCircle(pixels, pixelsCount, maxPixelsInArray);
            color = getAverageColor(pixels);
        } else if (shape.equals(AimShape.SQUARE.toString())) {
            int[] originalPixels = new int[pixels.length];
            bitmap.getPixels(originalPixels, 0, pixelsCount, x - indent, y - indent, pixelsCount, pixelsCount);
            pixels = removeUnnecessaryPixels(originalPixels, maxPixelsInArray);

            color = getAverageColor(pixels);
        } else {
            color = bitmap.getPixel(x, y);
        }
        return color;
    }

    /**
     * Keeps every n-th pixel. For example, 2500 pixels with maxCount 1000 give a step of ceil(2.5)
     * = 3, so 834 pixels remain.
     */
    static int[] removeUnnecessaryPixels(int[] colors, int maxCount) {
        int every = colors.length > maxCount ? (int) Math.ceil((float) colors.length / (float) maxCount) : 1;
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < colors.length; i += every) {
            list.add(colors[i]);
        }
        return listToArray(list);
    }

    static int[] getPixelsInsideCircle(int[] oldPixels, int pixelsCount, int maxPixelsInArray) {
        List<Integer> newPixelsList = new ArrayList<>();
        int pixelsCountOnAxis = pixelsCount / 2;
        double distanceBetweenCenterAndCircleBorder = Math.pow(pixelsCount / 2f, 2);

        int every;
        if (oldPixels.length > maxPixelsInArray)
            every = (int) Math.ceil((float) oldPixels.length / (float) maxPixelsInArray);
        else
            every = 1;

        // The counter also goes up once per outer step, so the cells skipped are not an even
        // stride across the grid.
        int pixelCounter = 0;
        for (int x = 0; x < pixelsCount; x++) {
            pixelCounter++;
            for (int y = 0; y < pixelsCount; y++) {
                pixelCounter++;

                if (pixelCounter % every != 0) {
                    continue;
                }

                // A cell counts only if its squared distance from the center (pixelsCount/2 on
                // each axis) is below (pixelsCount/2)². For side 5 the limit is 6.25: corner
                // (0,0), at 8, is left out and edge cell (0,2), at 4, is kept.
                double a = Math.pow(pixelsCountOnAxis - x, 2) + Math.pow(pixelsCountOnAxis - y, 2);

                if (a < distanceBetweenCenterAndCircleBorder) {
                    // The array is row-major with row stride pixelsCount, matching the getPixels
                    // call above, so x is the column and y is the row.
                    newPixelsList.add(oldPixels[x + (y * pixelsCount)]);
                }
            }
        }
        return listToArray(newPixelsList);
    }

    static int[] listToArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * After this, the next getColorsList call with a non-null palette reloads. A null palette
     * still matches the null key and does not reload.
     */
    public static void setNeedReloadColors() {
        currentPalette = null;
    }

    /**
     * Reloads only when the palette name changes. The database is tried first; if it has no rows,
     * the custom palettes loaded from file are searched by name. The returned list is the cached
     * one itself.
     */
    public static List<ColorRecord> getColorsList(Context context, String currentPalette) {
        // The parameter hides the static field, so the field is always written with its class
        // name.
        if (!TextUtils.equals(ColorHelper.currentPalette, currentPalette)) {
            ColorHelper.currentPalette = currentPalette;
            colors = DBHelper.getInstance(context).getColorsByPalette(currentPalette);
            if (colors.size() == 0) {
                List<CustomPalette> customPalettes = FileHelper.loadPalettes(context);
                if (customPalettes != null) {
                    for (CustomPalette palette : customPalettes) {
                        if (palette.getName().equals(currentPalette)) {
                            // Fills the list returned by the database in place; each stored value
                            // is parsed with Color.parseColor.
                            colors.clear();
                            for (CustomPalette.ColorRecord record : palette.getColors()) {
                                colors.add(new ColorRecord(record.getName(), Color.parseColor(record.getValue()), currentPalette));
                            }
                        }
                    }
                }
            }
        }
        return colors;
    }

    /**
     * Clamps the input to 1000–40000 K, then works in hundreds of kelvin. For 6500 K, temperature
     * is 65, so red is 255, green is about 254 and blue is about 250, and the result is
     * rgb(255,254,250).
     */
    public static int colorTemperatureToColor(int kelvin) {
        if (kelvin < COLOR_TEMPERATURE_MIN)
            kelvin = COLOR_TEMPERATURE_MIN;
        if (kelvin > COLOR_TEMPERATURE_MAX)
            kelvin = COLOR_TEMPERATURE_MAX;

        float temperature = kelvin / 100f;
        int red, green, blue;

        //Calculate red
        if (temperature <= 66)
            red = 255;
        else {
            red = (int) (temperature - 60);
            red = (int) (329.698727446 * (Math.pow(red, -0.1332047592)));
        }

        //Calculate green
        if (temperature <= 66) {
            green = (int) temperature;
            green = (int) (99.4708025861 * Math.log(green) - 161.1195681661);
        } else {
            green = (int) (temperature - 60);
            green = (int) (288.1221695283 * (Math.pow(green, -0.0755148492)));
        }

        //Calculate blue
        if (temperature > 66)
            blue = 255;
        else if (temperature <= 19)
            blue = 0;
        else {
            blue = (int) (temperature - 10);
            blue = (int) (138.5177312231 * Math.log(blue) - 305.0447927307);
        }

        red = (int) CommonHelper.clamp(red, 0, 255);
        green = (int) CommonHelper.clamp(green, 0, 255);
        blue = (int) CommonHelper.clamp(blue, 0, 255);

        return Color.rgb(red, green, blue);
    }

    public static int colorToColorTemperature(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // When the denominator is 0, the cubic gets Infinity or NaN; casting to int turns NaN into
        // 0 and Infinity into Integer.MAX_VALUE.
        double n = (0.23881 * red + 0.25499 * green + -0.58291 * blue)
                / (0.11109 * red + -0.85406 * green + 0.52289 * blue);
        double kelvin = 449 * Math.pow(n, 3) + 3525 * Math.pow(n, 2) + 6823.3 * n + 5520.33;
        return (int) kelvin;
    }

    /**
     * Returns x = X/(X+Y+Z), y = Y/(X+Y+Z) and Y as luminance. For black the sum is 0, and the NaN
     * ratios become 0.
     */
    public static double[] xyzToChromaticityCoordinates(double[] xyz) {
        double summ = xyz[0] + xyz[1] + xyz[2];
        double x = xyz[0] / summ;
        double y = xyz[1] / summ;
        double luminance = xyz[1];

        return new double[]{
                Double.isNaN(x) ? 0 : x,
                Double.isNaN(y) ? 0 : y,
                luminance
        };
    }

    /**
     * Applies a cubic in n, where n is the distance of the chromaticity from (0.3320, 0.1858)
     * expressed as a slope.
     */
    public static double getColorTemperatureFromColor(int color) {
        double kelvin = 0;
        double[] xyzValues = new double[3];
        ColorUtils.colorToXYZ(color, xyzValues);
        double[] chrC = xyzToChromaticityCoordinates(xyzValues);
        double n = (chrC[0] - 0.3320) / (chrC[1] - 0.1858);
        kelvin = -449 * Math.pow(n, 3) + 3525 * Math.pow(n, 2) - 6823.3 * n + 5520.33;
        return kelvin;
    }

    public static double getColorTemperatureFromColorExponential(int color) {
        double kelvin = 0;
        double[] xyzValues = new double[3];
        ColorUtils.colorToXYZ(color, xyzValues);
        double[] chrC = xyzToChromaticityCoordinates(xyzValues);
        // The exponential formula's own epicenter (0.3366, 0.1735)
        double n = -((chrC[0] - 0.3366) / (0.1735 - chrC[1]));
        kelvin = -949.86315
                + 6253.80338 * (Math.exp(-n / 0.92159))
                + 28.70599 * (Math.exp(-n / 0.20039))
                + 0.00004 * (Math.exp(-n / 0.07125));
        return kelvin;
    }

    /**
     * Joins the hex codes with ", ", so an empty list gives "" and one record gives its code
     * alone.
     */
    public static String toStringFromColors(List<HistoryRecord> colors) {
        String hexValues = "";
        for (HistoryRecord color : colors) {
            if (!TextUtils.isEmpty(hexValues) && colors.size() > 1) {
                hexValues += ", ";
            }
            hexValues += getHex(color.getValue());
        }
        return hexValues;
    }

    /**
     * Bounds for clamping in colorTemperatureToColor.
     */
    static int COLOR_TEMPERATURE_MIN = 1000;
    static int COLOR_TEMPERATURE_MAX = 40000;

    /**
     * The wavelength range in nanometers that hueToWavelength maps onto.
     */
    static int WAVELENGTH_MIN = 450;
    static int WAVELENGTH_MAX = 620;

    /**
     * Maps hue 1–269 linearly from 620 down to 450, so hue 135 gives 535. Hue 0, hue 270 and
     * above, and negative hues give 0.
     */
    public static int hueToWavelength(int hue) {
        if (hue > 0 && hue < 270) {
            return (int) (WAVELENGTH_MAX - (hue * ((float) (WAVELENGTH_MAX - WAVELENGTH_MIN) / 270)));
        }
        return 0;
    }

    public static boolean isWhiteColorContrast(int color) {
        return getContrastColor(color) == Color.WHITE;
    }

    /**
     * The two resource arrays are read as parallel lists, so a matched value returns the entry at
     * the same index. An unmatched value is returned unchanged.
     */
    public static String getPaletteName(Context context, String value) {
        String[] entries = context.getResources().getStringArray(R.array.color_palette_entries);
        String[] values = context.getResources().getStringArray(R.array.color_palette_values);
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.equals(value, values[i])) {
                return entries[i];
            }
        }
        return value;
    }
}
