/*
 * Checks two parts of the sample area: ColorSampler's averaging of bitmap pixels under each shape,
 * and the crosshair background that FieldValidators builds and recolours. The first test builds a
 * half-red, half-blue bitmap and compares what each shape reads around one centre point. The
 * second runs an activity under Robolectric so resources resolve, installs the crosshair
 * background on a view, and then checks its size and layer colours.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.BaseActivity;
import melralor.colorpicker.models.SampleAreaShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SampleAreaTest {

    @Test
    public void eachShapeAveragesItsPixelsOfARedAndBlueBitmap() {
        // 20 x 10: columns 0..9 red, 10..19 blue.
        int[] pixels = new int[200];
        for (int row = 0; row < 10; row++) {
            Arrays.fill(pixels, row * 20, row * 20 + 10, Color.RED);
            Arrays.fill(pixels, row * 20 + 10, row * 20 + 20, Color.BLUE);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 20, 10, Bitmap.Config.ARGB_8888);

        // The 8 x 8 square reads 4 red and 4 blue columns; the circle inside it 19 red and 26
        // blue pixels; the crosshair the one blue pixel.
        assertEquals(Color.rgb(127, 0, 127), ColorSampler.sampleColor(bitmap, 10, 5, 8, 100, SampleAreaShape.SQUARE));
        assertEquals(Color.rgb(107, 0, 147), ColorSampler.sampleColor(bitmap, 10, 5, 8, 100, SampleAreaShape.CIRCLE));
        assertEquals(Color.BLUE, ColorSampler.sampleColor(bitmap, 10, 5, 8, 100, SampleAreaShape.CROSSHAIR));
    }

    @Test
    public void crosshairTakesItsDefaultSizeAndTheContrastColour() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View sampleArea = new View(activity);
        // The 10 px width differs from the default size, so the width check below shows that the
        // crosshair resized the view.
        sampleArea.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

        FieldValidators.setSampleAreaBackground(sampleArea, SampleAreaShape.CROSSHAIR);
        FieldValidators.updateSampleAreaDrawable(activity, sampleArea.getBackground(), Color.WHITE, SampleAreaShape.CROSSHAIR);

        int size = activity.getResources().getDimensionPixelSize(R.dimen.sample_area_default_size);
        assertEquals(size, sampleArea.getLayoutParams().width);
        LayerDrawable layers = (LayerDrawable) sampleArea.getBackground();
        GradientDrawable horizontal = (GradientDrawable) layers.findDrawableByLayerId(R.id.horizontal);
        // Black is the contrast colour expected against the white sample passed in above.
        assertEquals(Color.BLACK, horizontal.getColor().getDefaultColor());
        GradientDrawable shadow = (GradientDrawable) layers.findDrawableByLayerId(R.id.vertical_shadow);
        assertEquals(activity.getColor(R.color.white_alpha_20), shadow.getColor().getDefaultColor());
    }
}
