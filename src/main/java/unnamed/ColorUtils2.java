package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Theme colours of the app's lists. */
public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /** The background of a selected row: the theme's highlight colour. */
    public static int highlightColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorControlHighlight, value, true);
        return value.data;
    }
}
