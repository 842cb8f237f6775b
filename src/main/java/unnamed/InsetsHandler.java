package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * HistoryActivity's insets: 21 the list (side and bottom padding, below the status bar), 22 the
 * status-bar background (its height).
 */
public final class InsetsHandler implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (kind) {
            case 21:
                view.setPadding(insets.left, 0, insets.right, insets.bottom);
                layoutParams.topMargin = insets.top;
                break;
            default:
                layoutParams.height = insets.top;
                break;
        }
        view.setLayoutParams(layoutParams);
        return WindowInsetsCompat.CONSUMED;
    }
}
