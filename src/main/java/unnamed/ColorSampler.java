package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import melralor.colorpicker.models.SampleAreaShape;

/**
 * The colour of a bitmap under the sample area: the average of a square window around (x, y), or
 * of the circle inside it, read from at most samplingPixels pixels. The crosshair reads the single
 * pixel.
 */
public final class ColorSampler {
    private ColorSampler() {
    }

    public static int sampleColor(Bitmap bitmap, int x, int y, int sizePx, int samplingPixels, SampleAreaShape shape) {
        if (bitmap == null) {
            return Color.BLACK;
        }

        // The side is at least 1 and stays below the smaller bitmap dimension. On a 100x50 bitmap,
        // sizePx 80 becomes 49.
        int side = Math.max(1, Math.min(sizePx, Math.min(bitmap.getWidth(), bitmap.getHeight()) - 1));
        int indent = side / 2;
        // Moves the center so the window stays inside the bitmap. With side 9 (indent 4), x = 2
        // becomes 4, which reads columns 0..8.
        x = Math.max(indent, Math.min(x, bitmap.getWidth() - 1 - indent));
        y = Math.max(indent, Math.min(y, bitmap.getHeight() - 1 - indent));

        if (shape != SampleAreaShape.CIRCLE && shape != SampleAreaShape.SQUARE) {
            return bitmap.getPixel(x, y);
        }
        int[] pixels = new int[side * side];
        bitmap.getPixels(pixels, 0, side, x - indent, y - indent, side, side);
        // Every Nth pixel is read, with N = ceil(count / samplingPixels). For 100 pixels and 30
        // sampling pixels, N is 4.
        int every = pixels.length > samplingPixels ? (int) Math.ceil((float) pixels.length / samplingPixels) : 1;
        double radiusSquared = Math.pow(side / 2f, 2);
        long red = 0;
        long green = 0;
        long blue = 0;
        int count = 0;
        int counter = 0;
        for (int i = 0; i < pixels.length; i++) {
            int index = i;
            if (shape == SampleAreaShape.CIRCLE) {
                // Pixels strictly inside the circle, walked column by column; the counter also
                // advances once per column, so the every-Nth pattern shifts from one column to the
                // next.
                int column = i / side;
                int row = i % side;
                if (row == 0) {
                    counter++;
                }
                if (++counter % every != 0
                        || Math.pow(indent - column, 2) + Math.pow(indent - row, 2) >= radiusSquared) {
                    continue;
                }
                index = column + row * side;
            } else if (i % every != 0) {
                continue;
            }
            red += Color.red(pixels[index]);
            green += Color.green(pixels[index]);
            blue += Color.blue(pixels[index]);
            count++;
        }
        // Integer average per channel, and the result is always opaque.
        count = Math.max(count, 1);
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
