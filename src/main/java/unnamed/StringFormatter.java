package unnamed;

import android.content.Context;

/**
 * A string resource formatted with the locale of the context's resources.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
