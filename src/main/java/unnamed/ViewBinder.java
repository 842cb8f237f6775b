package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets a row's text; a selected row shows it in bold.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static void bind(TextView view, String text, boolean selected) {
        view.setText(text);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
