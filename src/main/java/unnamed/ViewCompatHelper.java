package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Edge to edge: the root view keeps its sides clear of side system bars and cutouts. */
public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    public static void setupRootView(View root) {
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, v.getPaddingTop(), bars.right, v.getPaddingBottom());
            return insets;
        });
    }
}
