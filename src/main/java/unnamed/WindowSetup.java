package unnamed;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Edge to edge, the window: the content is laid out behind transparent system bars, and the
 * screen pads its views with window-insets listeners.
 */
public final class WindowSetup {
    private WindowSetup() {
    }

    public static void apply(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
