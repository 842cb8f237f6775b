/*
 * Holds a custom-palette row's views. The constructor does not look up its three fields, so they
 * stay null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.views.PalettePreview;

/**
 * A custom-palette row: name, colour count and preview.
 */
public final class PaletteViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView summary1;
    public PalettePreview preview;

    public PaletteViewHolder(View itemView) {
        super(itemView);
    }
}
