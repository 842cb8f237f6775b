package unnamed;

import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;

/**
 * Receives the palettes on the main thread once they are loaded.
 */
public interface PaletteCallback {
    void onListLoaded(ArrayList<PaletteEntry> palettes);
}
