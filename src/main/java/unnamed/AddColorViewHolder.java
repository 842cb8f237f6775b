/*
 * View holder for the palette editor's trailing row. It keeps the editor adapter in a public field
 * and sends the add-colour button's clicks to ButtonClickListener case 2, with this holder as the
 * target.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;

/**
 * The editor's last row: its button adds a colour.
 */
public final class AddColorViewHolder extends RecyclerView.ViewHolder {
    public final CustomPaletteEditAdapter adapter;

    public AddColorViewHolder(CustomPaletteEditAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.findViewById(R.id.button_add_color).setOnClickListener(new ButtonClickListener(2, this));
    }
}
