/*
 * Shared 16:9 aspect ratio kept as an android.util.Rational constant.
 */
package unnamed;

import android.util.Rational;

public abstract class AspectRatioConstants {
    public static final Rational ASPECT_RATIO_16_9 = new Rational(16, 9);
}
