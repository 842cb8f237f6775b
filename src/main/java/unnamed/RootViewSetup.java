package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Edge to edge, the root view: the window insets are dispatched again, so the listeners set on
 * the screen's views get them.
 */
public final class RootViewSetup {
    private RootViewSetup() {
    }

    public static void apply(View rootView) {
        ViewCompat.requestApplyInsets(rootView);
    }
}
