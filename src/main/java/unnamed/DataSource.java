package unnamed;

import melralor.colorpicker.models.PaletteEntry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A set of palettes by id, in the order they were given. The map is replaced whole, so a reader
 * always sees one complete set.
 */
public class DataSource {
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public volatile Map<String, PaletteEntry> palettes = new LinkedHashMap<>();

    /** Null (no file) leaves the source empty. */
    public void setPalettes(List<PaletteEntry> list) {
        Map<String, PaletteEntry> map = new LinkedHashMap<>();
        if (list != null) {
            for (PaletteEntry palette : list) {
                map.put(palette.getId(), palette);
            }
        }
        palettes = map;
    }
}
