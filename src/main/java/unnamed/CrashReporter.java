package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The colour database's name for its window-insets listeners, kinds 15 and 16 of InsetsListener.
 */
public final class CrashReporter implements OnApplyWindowInsetsListener {
    public final InsetsListener listener;

    public CrashReporter(int type) {
        listener = new InsetsListener(type);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return listener.onApplyWindowInsets(view, insets);
    }
}
