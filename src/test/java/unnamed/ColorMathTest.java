/*
 * Checks colour maths: correlated colour temperature and Duv, dominant and complementary
 * wavelength, and CMYK and RYB conversion of pure colours, including the out-of-range and
 * achromatic cases.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorMathTest {

    @Test
    public void whiteIsAbout6500KelvinOnTheLocusAndPureRedIsOutOfRange() {
        ColorTemperature white = ColorContrast.getColorTemperature(Color.WHITE);
        // White lands within 60 K of 6504 K and within 0.005 of Duv 0, which puts it on the
        // blackbody locus.
        assertEquals(6504, white.kelvin, 60);
        assertEquals(0, white.duv, 0.005);
        // Pure red has no temperature in range, so the result is null.
        assertNull(ColorContrast.getColorTemperature(Color.RED));
    }

    @Test
    public void greenHasADominantAndMagentaAComplementaryWavelength() {
        DominantWavelength green = DominantWavelengthCalculator.calculate(Color.GREEN);
        assertEquals(549, green.nanometers, 4);
        // Green has a dominant wavelength of about 549 nm, so complementary is false; magenta
        // gives the same 549 nm with complementary set.
        assertFalse(green.complementary);
        DominantWavelength magenta = DominantWavelengthCalculator.calculate(Color.MAGENTA);
        assertEquals(549, magenta.nanometers, 4);
        assertTrue(magenta.complementary);
        // Grey has no hue, so -1 stands for no wavelength.
        assertEquals(-1, DominantWavelengthCalculator.calculate(Color.GRAY).nanometers);
    }

    @Test
    public void cmykAndRybOfPureColours() {
        float[] cmyk = new float[4];
        // toCmyk writes into the given array; red 255,0,0 gives C 0, M 1, Y 1, K 0.
        ColorFormat.toCmyk(255, 0, 0, cmyk);
        assertArrayEquals(new float[]{0, 1, 1, 0}, cmyk, 1e-6f);
        ColorFormat.toCmyk(0, 0, 0, cmyk);
        // Black gives K 1 and C, M, Y 0.
        assertArrayEquals(new float[]{0, 0, 0, 1}, cmyk, 1e-6f);
        float[] ryb = new float[3];
        ColorFormat.toRyb(255, 0, 255, ryb);
        // Magenta 255,0,255 gives red 1 and blue 1 with no yellow.
        assertArrayEquals(new float[]{1, 0, 1}, ryb, 1e-6f);
        // Green and blue left together: both are halved before the green is shared out.
        ColorFormat.toRyb(0, 255, 255, ryb);
        assertArrayEquals(new float[]{0, 0.5f, 1}, ryb, 1e-6f);
    }
}
