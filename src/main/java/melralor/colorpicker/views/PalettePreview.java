/*
 * Draws a palette as equal-width vertical stripes across the whole view. setColors stores the
 * array and requests a redraw, and onDraw splits the width evenly among the colours. An empty
 * array draws nothing.
 */
package melralor.colorpicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A palette's colours drawn side by side as vertical stripes. */
public class PalettePreview extends View {
    private final Paint paint = new Paint();
    private int[] colors = new int[0];

    public PalettePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Math.max keeps an empty array from dividing by zero. For example, a width of 300 with 3
        // colours gives 100 px stripes starting at 0, 100 and 200.
        float width = (float) getWidth() / Math.max(colors.length, 1);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
        }
    }
}
