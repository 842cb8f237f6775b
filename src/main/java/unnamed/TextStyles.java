package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/** Sets a row's text, bold when the row is the selected one. */
public final class TextStyles {
    private TextStyles() {
    }

    public static void setText(TextView view, String text, boolean selected) {
        view.setText(text);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
