package unnamed;

import android.content.Context;

import melralor.colorpicker.R;
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * history.json and its cache. LoadTask fills the cache once; save writes the file and the cache.
 */
public final class HistoryDataSource {
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final CopyOnWriteArrayList<HistoryEntry> items = new CopyOnWriteArrayList<>();

    /** A copy, so callers may change it. */
    public ArrayList<HistoryEntry> getEntries() {
        return new ArrayList<>(items);
    }

    public void save(Context context, List<HistoryEntry> entries) {
        AppLog.log("HistoryDataSource", "save");
        JsonFiles.write(context, "history.json", entries);
        items.clear();
        items.addAll(entries);
        loaded.set(true);
    }

    /**
     * Brings a read file to the current form: palette ids of the old version ("general",
     * "traditional_japan") become the current ones, as MainActivity does for the palette
     * preference, and the newest entry comes first. Null (no file) stays null.
     */
    public static List<HistoryEntry> normalize(Context context, List<HistoryEntry> entries) {
        if (entries == null) {
            return null;
        }
        ArrayList<HistoryEntry> result = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            if ("general".equals(entry.getPalette())) {
                entry.setPalette(context.getString(R.string.pref_color_palette_common_value));
            } else if ("traditional_japan".equals(entry.getPalette())) {
                entry.setPalette(context.getString(R.string.pref_color_palette_japan_traditional_value));
            }
            result.add(entry);
        }
        result.sort(Collections.reverseOrder());
        return result;
    }
}
