/*
 * Shows a list of similar colours in a RecyclerView, one row per SimilarColorEntry held in items.
 * onCreateViewHolder inflates a row and caches its views. bindItem fills the background, name, hex
 * and palette name for the row's current binding position. bindSimilarity fills the similarity
 * label and the percentage text. Every text uses a colour picked by ColorContrast against the
 * entry's colour. A bind carrying the "REFRESH_PERCENTAGE" payload reruns only bindSimilarity, so
 * a new similarity value redraws those two fields without resetting the rest of the row or its
 * click listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.SimilarColorEntry;

import java.util.ArrayList;
import java.util.List;

public final class SimilarColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Receives the clicked entry through the EntryClickListener that bindItem sets on each row.
    */
   public final EntryClickCallback onItemClick;
   /**
    * Raw list of SimilarColorEntry; rows index it by binding position, so its order must match
    * what the adapter last reported to the RecyclerView.
    */
   public final ArrayList items;
   /**
    * Passed to PaletteFormatter for the third summary line of every row; assigning it alone
    * redraws nothing already bound.
    */
   public String paletteId;

   public SimilarColorAdapter(List entries, String paletteId, EntryClickCallback onItemClick) {
      this.items = new ArrayList();
      this.paletteId = paletteId;
      // The diff runs from the still-empty items to entries before items is filled, so the update
      // forwarded below describes entries being inserted.
      DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffCallback(this.items, entries, 1));
      this.items.clear();
      this.items.addAll(entries);
      diff.dispatchUpdatesTo(new ListUpdateForwarder(3, this));
      this.onItemClick = onItemClick;
   }

   /**
    * Static so that both full binds and partial payload binds can share it.
    */
   public static void bindSimilarity(ColorViewHolder holder, SimilarColorEntry entry) {
      View itemView = holder.itemView;
      TextView summary4 = holder.summary4;
      Context context = itemView.getContext();
      double delta = entry.getDelta();
      int similarityPercentage = entry.getSimilarityPercentage();
      int textColor = ColorContrast.getContrastColor(entry.getColorEntry().getInt());
      TextView summary2 = holder.summary2;
      // The resource array must hold at least six labels, because the banding below yields indexes
      // 0 to 5.
      String[] labels = context.getResources().getStringArray(R.array.color_diff_labels);
      byte labelIndex = 0;
      // Delta is banded by upper bounds tested in ascending order, so each boundary value belongs
      // to the lower band: 2.5 gives index 1, 2.6 gives 2, and anything above 35 gives 5.
      if (delta <= 1.0D) {
         labelIndex = 0;
      } else if (delta <= 2.5D) {
         labelIndex = 1;
      } else if (delta <= 5.0D) {
         labelIndex = 2;
      } else if (delta <= 15.0D) {
         labelIndex = 3;
      } else if (delta <= 35.0D) {
         labelIndex = 4;
      } else {
         labelIndex = 5;
      }

      summary2.setText(labels[labelIndex]);
      summary2.setTextColor(textColor);
      // The format receives the integer percentage first and then the raw delta.
      summary4.setText(StringFormatter.formatString(context, R.string.color_diff_format, similarityPercentage, delta));
      summary4.setTextColor(textColor);
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
      this.bindItem((ColorViewHolder) itemHolder);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position, List payloads) {
      ColorViewHolder holder = (ColorViewHolder) itemHolder;
      // Any payload list that contains the marker takes the partial path; an empty list or other
      // payloads fall back to a full bind.
      if (!payloads.isEmpty() && payloads.contains("REFRESH_PERCENTAGE")) {
         // The position comes from the holder, not the parameter; NO_POSITION during a pending
         // layout change skips the bind.
         int boundPosition = holder.getBindingAdapterPosition();
         if (boundPosition != RecyclerView.NO_POSITION) {
            bindSimilarity(holder, (SimilarColorEntry) this.items.get(boundPosition));
         }

      } else {
         this.bindItem(holder);
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_color, parent, false);
      ColorViewHolder holder = new ColorViewHolder(view);
      holder.container = view.findViewById(R.id.container);
      holder.title = view.findViewById(R.id.text_title);
      holder.summary1 = view.findViewById(R.id.text_summary1);
      holder.summary2 = view.findViewById(R.id.text_summary2);
      holder.summary3 = view.findViewById(R.id.text_summary3);
      holder.summary4 = view.findViewById(R.id.text_summary4);
      return holder;
   }

   public final void bindItem(ColorViewHolder holder) {
      // When the holder has no binding position, nothing is written and the row keeps whatever it
      // last showed.
      int position = holder.getBindingAdapterPosition();
      TextView summary3 = holder.summary3;
      TextView summary1 = holder.summary1;
      TextView title = holder.title;
      View itemView = holder.itemView;
      if (position != RecyclerView.NO_POSITION) {
         SimilarColorEntry entry = (SimilarColorEntry) this.items.get(position);
         int color = entry.getColorEntry().getInt();
         Context context = itemView.getContext();
         int textColor = ColorContrast.getContrastColor(color);
         holder.container.setBackgroundColor(color);
         title.setText(entry.getColorEntry().getLocalizedName());
         title.setTextColor(textColor);
         summary1.setText(entry.getColorEntry().getHex());
         summary1.setTextColor(textColor);
         summary3.setText(PaletteFormatter.getLocalizedName(context, this.paletteId));
         summary3.setTextColor(textColor);
         bindSimilarity(holder, entry);
         // The listener is replaced on every full bind, so it refers to the entry now shown rather
         // than one the recycled row held before.
         itemView.setOnClickListener(new EntryClickListener(this, entry, 1));
      }
   }
}
