/*
 * Lets a window draw behind the status and navigation bars: the decor stops fitting system windows
 * and both bars become transparent.
 */
package unnamed;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/** Edge-to-edge, window side: content under transparent system bars. */
public final class EdgeToEdgeHelper {
    private EdgeToEdgeHelper() {
    }

    public static void configureWindow(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
