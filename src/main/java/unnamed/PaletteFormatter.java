package unnamed;

import android.content.Context;

import melralor.colorpicker.R;
import melralor.colorpicker.models.PaletteEntry;

/**
 * A palette's name for display: a built-in palette's name from the settings' list, a custom
 * palette's own name, else "unknown".
 */
public final class PaletteFormatter {
    private PaletteFormatter() {
    }

    public static String getLocalizedName(Context context, String paletteId) {
        PaletteRegistry.load(context);
        String name = PaletteRegistry.palettes.get(paletteId);
        if (name != null) {
            return name;
        }
        PaletteEntry palette = PaletteRepository.getInstance(context).getPalette(paletteId);
        return palette != null ? palette.getLocalizedName() : context.getString(R.string.error_unknown_value);
    }
}
