package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Edge-to-edge, root view side: the screens' views take the window insets themselves. */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static void setupRootView(View rootView) {
        ViewCompat.requestApplyInsets(rootView);
    }
}
