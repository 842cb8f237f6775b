package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

/** Scrolls a ScrollView so that one of its descendants comes into view once laid out. */
public final class ScrollUtils {
    private ScrollUtils() {
    }

    public static void scrollTo(ScrollView scrollView, View child) {
        scrollView.post(() -> {
            Rect rect = new Rect();
            child.getDrawingRect(rect);
            scrollView.offsetDescendantRectToMyCoords(child, rect);
            scrollView.smoothScrollTo(0, rect.top);
        });
    }
}
