/*
 * Feeds a RecyclerView with one header row followed by one row per entry of currentList, so a list
 * position p above 0 shows currentList index p − 1. The header comes from its own layout, names
 * the palette and counts the shown colours. Each colour row paints its background with the colour
 * and picks black or white text through ColorContrast.getContrastColor, and a tap on it goes to
 * clickCallback.onColorClick with that entry. Nothing here watches currentList or palette;
 * RecyclerView reads them only when it asks for the count or binds a row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;

/**
 * The colour database's list: row 0 is the palette header with its button to change the palette,
 * then the colours of currentList (the palette's colours that match the search).
 */
public final class ColorDatabaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ColorAdapterCallback clickCallback;
    public final ArrayList<ColorEntry> colors = new ArrayList<>();
    public final ArrayList<ColorEntry> currentList = new ArrayList<>();
    public PaletteEntry palette;

    public ColorDatabaseAdapter(ColorAdapterCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty currentList still gives a single row.
        return currentList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 a colour row; onCreateViewHolder picks the layout from this
        // value.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == 0 ? R.layout.list_item_color_database_header : R.layout.list_item_color, parent, false);
        if (viewType == 0) {
            // The palette button's listener is set once, when the header view is made, not on each
            // bind.
            view.findViewById(R.id.button_palette).setOnClickListener(new ButtonClickListener(0, this));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Context context = view.getContext();
        TextView title = view.findViewById(R.id.text_title);
        TextView summary1 = view.findViewById(R.id.text_summary1);
        if (position == 0) {
            // The title stays empty until palette is set.
            title.setText(palette != null ? PaletteFormatter.getLocalizedName(context, palette.getId()) : "");
            // The count is of currentList, so it follows the search rather than the palette's full
            // size.
            summary1.setText(QuantityStrings.format(context, R.string.color_palette_quantity_format, currentList.size()));
            return;
        }
        ColorEntry entry = currentList.get(position - 1);
        int textColor = ColorContrast.getContrastColor(entry.getInt());
        view.findViewById(R.id.container).setBackgroundColor(entry.getInt());
        title.setText(entry.getLocalizedName());
        title.setTextColor(textColor);
        summary1.setText(entry.getHex());
        summary1.setTextColor(textColor);
        // Set again on every bind because the view may be recycled and would otherwise still
        // report the entry it showed before.
        view.setOnClickListener(v -> clickCallback.onColorClick(entry));
    }
}
