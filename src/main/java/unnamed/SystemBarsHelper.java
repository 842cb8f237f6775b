package unnamed;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/** Edge to edge: the window draws behind transparent system bars. */
public final class SystemBarsHelper {
    private SystemBarsHelper() {
    }

    public static void configureTransparent(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
