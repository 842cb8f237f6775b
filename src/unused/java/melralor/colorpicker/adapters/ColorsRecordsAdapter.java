/*
 * Shows color records in a RecyclerView under one title row. Position 0 is always the header with
 * the title string, and every later position p shows items[p - 1]. The row count is therefore one
 * more than the list size, so an empty list still shows the header. Item rows show a color swatch,
 * the name, the hex value and the palette name taken from ColorHelper. Tapping a row opens
 * ColorDetailsActivity with that record as an extra.
 */
package melralor.colorpicker.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.ColorDetailsActivity;
import melralor.colorpicker.helpers.ColorHelper;
import melralor.colorpicker.models.ColorRecord;

import java.util.ArrayList;
import java.util.List;

public class ColorsRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1, TYPE_ITEM = 2;

    private String header;
    /**
     * This is the adapter's own copy of the list, so later changes to the caller's list are not
     * seen. A null list becomes an empty one.
     */
    private List<ColorRecord> items;

    public ColorsRecordsAdapter(List<ColorRecord> items, String header) {
        this.items = new ArrayList<>();
        if (items != null) this.items.addAll(items);
        this.header = header;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header; for example, 3 records give 4 rows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's view type comes from getItemViewType for this position, so the casts below
        // match the holders that onCreateViewHolder built.
        if (holder.getItemViewType() == TYPE_HEADER) {
            ((HeaderHolder) holder).mTitle.setText(header);
        } else if (holder.getItemViewType() == TYPE_ITEM) {
            // Subtract one to skip the header, so position 1 shows items[0].
            final ColorRecord colorRecord = items.get(position - 1);
            int color = colorRecord.getValue();
            String paletteId = colorRecord.getPaletteValue();

            ItemHolder viewHolder = (ItemHolder) holder;
            viewHolder.mCardColor.setCardBackgroundColor(color);
            // Any double line break in the color name is replaced with a single space.
            String title = ColorHelper.getColorName(holder.itemView.getContext(), colorRecord.getNameId()
            ).replace("\n\n", " ");
            viewHolder.mTitle.setText(title);
            viewHolder.mSubtitle.setText(ColorHelper.getHex(colorRecord.getValue()));
            viewHolder.mCaption.setText(ColorHelper.getPaletteName(holder.itemView.getContext(), paletteId));

            // Each bind sets a new listener that replaces the one a recycled holder had. The
            // captured record is the one bound here, not whatever the holder showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.itemView.getContext(), ColorDetailsActivity.class);
                    intent.putExtra("ColorRecord", colorRecord);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than TYPE_HEADER gets the item layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
            return new ItemHolder(view);
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        HeaderHolder(View v) {
            super(v);

            mTitle = v.findViewById(R.id.title);
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        CardView mCardColor;
        TextView mTitle, mSubtitle, mCaption, mCaption2;

        ItemHolder(View v) {
            super(v);

            mCardColor = v.findViewById(R.id.color);

            mTitle = v.findViewById(R.id.text_title);
            mSubtitle = v.findViewById(R.id.text_subtitle);
            mCaption = v.findViewById(R.id.text_caption);
            mCaption2 = v.findViewById(R.id.text_caption2);
        }
    }
}
