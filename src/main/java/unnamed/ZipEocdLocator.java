package unnamed;

import android.content.Context;

/**
 * The colour details screen's name for DrawableUtils.formatTimestamp: a timestamp's date and time
 * as the history list shows it.
 */
public final class ZipEocdLocator {
    private ZipEocdLocator() {
    }

    public static String formatTimestamp(Context context, long timestamp) {
        return DrawableUtils.formatTimestamp(context, timestamp);
    }
}
