package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** The logo beside a built-in palette in the palette chooser: drawable ic_palette_logo_<paletteId>. */
public final class PaletteLogos {
    private PaletteLogos() {
    }

    public static void show(Context context, ImageView view, String paletteId, boolean selected) {
        view.setImageResource(context.getResources().getIdentifier("ic_palette_logo_" + paletteId, "drawable", context.getPackageName()));
        view.setSelected(selected);
    }
}
