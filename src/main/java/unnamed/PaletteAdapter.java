/*
 * Turns a list of palette items into two kinds of list rows: section headers, which cannot be
 * clicked, and palette entries. The constructor finds the first PaletteRow whose paletteId equals
 * the active palette id and stores its index in selectedPosition; getView then highlights that
 * row's background, logo and text. getItemViewType and getViewTypeCount let the list recycle
 * header views and entry views apart, so each recycled convertView matches the type of its
 * position. Each row keeps its child views in a holder stored as the view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melralor.colorpicker.R;
import melralor.colorpicker.views.PalettePreview;

import java.util.ArrayList;
import java.util.Objects;

public final class PaletteAdapter extends ArrayAdapter<PaletteListItem> {
    public final LayoutInflater inflater;
    public int selectedPosition;

    public PaletteAdapter(
            Context context,
            ArrayList<PaletteListItem> palettes,
            String activePalette) {
        super(context, R.layout.list_item_palette_entry, palettes);
        // -1 means no row matched; positions are never negative, so no row compares equal to it
        // and none is highlighted.
        selectedPosition = -1;
        inflater = LayoutInflater.from(context);

        for (int i = 0; i < palettes.size(); i++) {
            PaletteListItem palette = palettes.get(i);
            // Headers are skipped. Objects.equals also matches a row with a null id when
            // activePalette is null. The break keeps the first match when ids repeat.
            if (palette instanceof PaletteRow && Objects.equals(((PaletteRow) palette).paletteId, activePalette)) {
                selectedPosition = i;
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The returned values must stay in the range 0 to getViewTypeCount() - 1, that is 0 or 1.
        return getItem(position) instanceof PaletteHeader ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType == 0) { // Section header
            HeaderViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_palette_header, parent, false);

                holder = new HeaderViewHolder();
                holder.title = convertView.findViewById(R.id.text_title);
                convertView.setTag(holder);
            } else {
                // The cast holds because the list passes back only views that were created for
                // this same view type.
                holder = (HeaderViewHolder) convertView.getTag();
            }

            PaletteHeader item = (PaletteHeader) getItem(position);
            if (item != null)
                holder.title.setText(item.title);

            return convertView;
        }

        EntryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_palette_entry, parent, false);

            holder = new EntryViewHolder();

            holder.container = convertView.findViewById(R.id.container);
            holder.title = convertView.findViewById(R.id.text_title);
            holder.summary1 = convertView.findViewById(R.id.text_summary1);
            holder.summary2 = convertView.findViewById(R.id.text_summary2);
            holder.logo = convertView.findViewById(R.id.image_logo);
            holder.preview = convertView.findViewById(R.id.palette_preview);
            convertView.setTag(holder);
        } else {
            // A recycled entry view still shows its old content, so every field below is set
            // again, including the background for rows that are no longer selected.
            holder = (EntryViewHolder) convertView.getTag();
        }

        PaletteRow item = (PaletteRow) getItem(position);
        if (item != null) {
            int[] colors = item.colors;
            boolean isIconHidden = item.hideLogo;

            boolean isSelected = position == selectedPosition;

            holder.container.setBackgroundColor(isSelected ? UiUtils.highlightColor(getContext()) : Color.TRANSPARENT);
            holder.logo.setVisibility(isIconHidden ? View.GONE : View.VISIBLE);

            // The logo image is loaded only when it is shown, and the selection state can change
            // how it is drawn.
            if (!isIconHidden)
            PaletteLogos.show(getContext(), holder.logo, item.paletteId, isSelected);

            TextStyles.setText(holder.title, item.title, isSelected);
            TextStyles.setText(holder.summary1, item.summary, isSelected);
            // The count text comes from a quantity string, so a palette of 5 colors picks the
            // plural form for 5.
            TextStyles.setText(holder.summary2, QuantityStrings.format(convertView.getContext(), R.string.color_palette_quantity_format, colors.length), isSelected);
            holder.preview.setColors(colors);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report as disabled, so the list does not treat them as clickable.
        return !(getItem(position) instanceof PaletteHeader);
    }
}
