/*
 * Drawable that fills its whole bounds with a Paint supplied from outside through the public paint
 * field. Alpha and colour filter changes are passed on to that paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with paint, whose repeating shader draws the checkerboard behind an image.
 */
public final class CheckerboardDrawable extends Drawable {
    /**
     * Must be assigned before draw, setAlpha or setColorFilter is called, because each of them
     * uses it directly.
     */
    public Paint paint;

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Reported as opaque whatever alpha or shader the paint has.
        return PixelFormat.OPAQUE;
    }
}
