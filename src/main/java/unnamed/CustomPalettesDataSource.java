package unnamed;

import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;

/**
 * The user's palettes, kept in custom_palettes.json.
 */
public final class CustomPalettesDataSource extends DataSource {
    /** A new list each call, so callers may change it. */
    public ArrayList<PaletteEntry> getItems() {
        return new ArrayList<>(palettes.values());
    }
}
