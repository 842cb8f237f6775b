package unnamed;

import android.content.Context;
import android.widget.ImageView;

import melralor.colorpicker.R;

/** The logo beside a built-in palette in the palette chooser. */
public final class PaletteLogos {
    private PaletteLogos() {
    }

    public static void show(Context context, ImageView view, String paletteId, boolean selected) {
        view.setImageResource(R.drawable.ic_palette_logo);
        view.setSelected(selected);
    }
}
