package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The palette screens' insets: 11 the editor's list (side and bottom padding, below the status bar),
 * 12 and 13 the status-bar background of the editor and of CustomPalettesActivity (its height).
 */
public final class ViewInsetsHandler implements OnApplyWindowInsetsListener {
    public final int kind;

    public ViewInsetsHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (kind) {
            case 11:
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
