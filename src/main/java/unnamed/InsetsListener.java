package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window-insets listeners by type: 11 and 21 pad a list at the sides and bottom and put it below
 * the status bar (palette editor, history); 12, 13 and 22 give a status-bar background the bars'
 * top inset (palette editor, custom palettes, history); 15 and 17 pad a list at the sides and
 * bottom, and 16 and 18 give a status-bar background the bars' top inset, passing the insets on
 * (colour database, colour details); 23 pads a screen's overlay clear of the
 * system bars and the display cutout at the sides and top; 24 gives the status-bar background the
 * status bar's height.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int type;

    public InsetsListener(int type) {
        this.type = type;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        switch (type) {
            case 11:
            case 21: {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                view.setPadding(bars.left, 0, bars.right, bars.bottom);
                layoutParams.topMargin = bars.top;
                view.setLayoutParams(layoutParams);
                return WindowInsetsCompat.CONSUMED;
            }
            case 12:
            case 13:
            case 22: {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = bars.top;
                view.setLayoutParams(layoutParams);
                return WindowInsetsCompat.CONSUMED;
            }
            case 15:
            case 17:
                view.setPadding(bars.left, 0, bars.right, bars.bottom);
                break;
            case 16:
            case 18: {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = bars.top;
                view.setLayoutParams(layoutParams);
                break;
            }
            case 23:
                view.setPadding(bars.left, bars.top, bars.right, view.getPaddingBottom());
                break;
            default:
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                view.setLayoutParams(params);
                break;
        }
        return insets;
    }
}
