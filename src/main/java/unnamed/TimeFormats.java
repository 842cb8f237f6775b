package unnamed;

import android.content.Context;
import android.icu.text.RelativeDateTimeFormatter;
import android.icu.util.ULocale;
import android.text.format.DateUtils;

/**
 * Time texts of history rows: the relative-time formatter cached for its locale, and the date and
 * time of a timestamp.
 */
public final class TimeFormats {
    public static RelativeDateTimeFormatter formatter;
    public static ULocale formatterLocale;

    private TimeFormats() {
    }

    public static String formatTimestamp(Context context, long timestamp) {
        return DateUtils.formatDateTime(context, timestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }
}
