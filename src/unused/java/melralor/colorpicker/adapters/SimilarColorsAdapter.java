/*
 * Lists color records without a header, one row per record. Each row shows the color swatch, the
 * name, the hex value and the palette name, plus a similarity percentage measured against a fixed
 * main color. Tapping a row opens ColorDetailsActivity with that record.
 */
package melralor.colorpicker.adapters;

import android.content.Context;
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

public class SimilarColorsAdapter extends RecyclerView.Adapter<SimilarColorsAdapter.ViewHolder> {

    private List<ColorRecord> items;
    private int mainColor;
    private Context context;

    /**
     * The list is copied and null becomes empty. mainColor is the color int that every row is
     * compared with.
     */
    public SimilarColorsAdapter(Context context, List<ColorRecord> items, int mainColor) {
        this.context = context;
        this.items = new ArrayList<>();
        if (items != null) this.items.addAll(items);
        this.mainColor = mainColor;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarColorsAdapter.ViewHolder holder, int position) {
        final ColorRecord colorRecord = items.get(position);
        int color = colorRecord.getValue();
        String paletteId = colorRecord.getPaletteValue();

        holder.mCardColor.setCardBackgroundColor(color);
        // Any double line break in the name is replaced with a single space, the same as in the
        // title rows elsewhere.
        String title = ColorHelper.getColorName(holder.itemView.getContext(), colorRecord.getNameId()
        ).replace("\n\n", " ");
        holder.mTitle.setText(title);
        holder.mSubtitle.setText(ColorHelper.getHex(colorRecord.getValue()));
        holder.mCaption.setText(ColorHelper.getPaletteName(holder.itemView.getContext(), paletteId));

        // The percentage is 100 minus the delta cut down to an int. A delta of 12.7 becomes 12 and
        // shows "88%", and a delta of 0 shows "100%". A delta above 100 would give a negative
        // figure.
        double delta = ColorHelper.getDelta(color, mainColor);
        String percentage = String.valueOf(100 - (int) delta) + "%";
        holder.mCaption2.setText(percentage);

        // This listener replaces the one left on a recycled holder. It captures this row's record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the context passed to the constructor but started from
                // the row view's context.
                Intent intent = new Intent(context, ColorDetailsActivity.class);
                intent.putExtra("ColorRecord", colorRecord);
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public SimilarColorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView mCardColor;
        TextView mTitle, mSubtitle, mCaption, mCaption2;

        ViewHolder(View v) {
            super(v);

            mCardColor = v.findViewById(R.id.color);

            mTitle = v.findViewById(R.id.text_title);
            mSubtitle = v.findViewById(R.id.text_subtitle);
            mCaption = v.findViewById(R.id.text_caption);
            mCaption2 = v.findViewById(R.id.text_caption2);
        }
    }
}
