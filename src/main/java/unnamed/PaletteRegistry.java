/*
 * Builds a shared, insertion-ordered map from built-in palette id to name once, from two parallel
 * resource arrays. Callers therefore iterate the built-in palettes in the settings' order.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import melralor.colorpicker.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The built-in palette ids (R.array.pref_color_palette_values) and their names
 * (R.array.pref_color_palette_entries), read once.
 */
public final class PaletteRegistry {
    /**
     * Replaced as a whole by load and never changed in place afterwards; volatile makes the filled
     * map visible to threads that read it without locking.
     */
    public static volatile Map<String, String> palettes = Collections.emptyMap();

    private PaletteRegistry() {
    }

    public static synchronized void load(Context context) {
        // The empty check turns every later call into a no-op, and synchronized stops two threads
        // from building the map at once.
        if (palettes.isEmpty()) {
            Resources resources = context.getResources();
            String[] ids = resources.getStringArray(R.array.pref_color_palette_values);
            String[] names = resources.getStringArray(R.array.pref_color_palette_entries);
            Map<String, String> map = new LinkedHashMap<>();
            // names needs at least ids.length entries; a repeated id keeps its first position but
            // takes the later name.
            for (int i = 0; i < ids.length; i++) {
                map.put(ids[i], names[i]);
            }
            palettes = map;
        }
    }
}
