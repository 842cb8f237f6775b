/*
 * Shows history records as color cards in a RecyclerView and lets the user pick several of them
 * through a contextual action mode. A long press toggles a record into a selection list and starts
 * the action mode, whose share, copy and delete actions work on that list; ending the mode clears
 * the selection and rebinds every row. A plain click outside the action mode remembers the row's
 * position and opens the details screen for a result, and changeSelectedItem later writes the
 * returned record back into that same position and saves the list. The hosting context must be a
 * HistoryActivity, because both listeners cast it to one.
 */
package melralor.colorpicker.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.ColorDetailsActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.helpers.ColorHelper;
import melralor.colorpicker.helpers.CommonHelper;
import melralor.colorpicker.helpers.FileHelper;
import melralor.colorpicker.helpers.LocaleHelper;
import melralor.colorpicker.models.ColorRecord;
import melralor.colorpicker.models.HistoryRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Position of the row last opened by a plain click; changeSelectedItem replaces the record at
     * this index, so it must still point at that row when the details screen returns.
     */
    int selectedItemPosition;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ActionMode mActionMode;

    private List<HistoryRecord> items;
    private List<HistoryRecord> mSelectedItemsInActionMode;

    public HistoryAdapter(Context context, List<HistoryRecord> items) {
        super();
        mContext = context;
        // The records are copied into a list the adapter owns, so removing or replacing entries
        // leaves the caller's list alone; a null argument gives an empty list.
        this.items = new ArrayList<>();

        if (items != null)
            this.items.addAll(items);

        // Records picked while the action mode runs; membership is tested with contains and
        // remove, so it relies on HistoryRecord equality.
        mSelectedItemsInActionMode = new ArrayList<>();
    }

    /**
     * Toggles the record under the holder in or out of the selection and recolors its row.
     * Removing the last selected record finishes the action mode, and onDestroyActionMode then
     * clears the selection and nulls the mode. The position is read from the holder when the event
     * fires, not taken from the bind call.
     */
    private void itemSelectedInActionMode(HistoryAdapter.ViewHolder holder) {
        int i = holder.getAdapterPosition();
        if (mSelectedItemsInActionMode.contains(items.get(i))) {
            mSelectedItemsInActionMode.remove(items.get(i));
            unselectItem(holder);

            if (mSelectedItemsInActionMode.isEmpty())
                mActionMode.finish();
        } else {
            mSelectedItemsInActionMode.add(items.get(i));
            selectItem(holder);
        }
    }

    private void selectItem(HistoryAdapter.ViewHolder holder) {
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTranslucent));
    }

    /**
     * Every row must be rebound because each row's background is set from selection membership
     * while binding.
     */
    private void unselectAllItems() {
        mSelectedItemsInActionMode.clear();
        notifyDataSetChanged();
    }

    /**
     * Restores the theme's selectable item background, resolved from the current theme, instead of
     * a fixed color.
     */
    private void unselectItem(HistoryAdapter.ViewHolder holder) {
        TypedValue outValue = new TypedValue();
        mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        holder.itemView.setBackgroundResource(outValue.resourceId);
    }

    /**
     * Redraws only the remembered row, then saves the whole list through FileHelper.
     */
    public void changeSelectedItem(HistoryRecord record) {
        items.set(selectedItemPosition, record);
        notifyItemChanged(selectedItemPosition);
        FileHelper.saveHistory(mContext, items, false);
    }

    /**
     * Empties only the list in memory; nothing is saved here.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter what is
     * shown.
     */
    public List<HistoryRecord> getItems() {
        return items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final HistoryAdapter.ViewHolder holder, final int position) {
        final HistoryRecord record = items.get(position);
        int itemColor = record.getValue();
        String itemPaletteValue = record.getPaletteValue();

        // Nearest named color for this value within the record's palette; when it is null the
        // title keeps the unknown-value text.
        ColorRecord similarColor = ColorHelper.getSimilarColor(holder.itemView.getContext(), itemColor, itemPaletteValue);

        holder.mCardColor.setCardBackgroundColor(itemColor);
        String title = mContext.getString(R.string.error_unknown_value);
        if (similarColor != null) {
            // Blank-line breaks in the name are joined into a single space so the title stays on
            // one line.
            String similarColorName = ColorHelper.getColorName(holder.itemView.getContext(), similarColor.getNameId())
                    .replace("\n\n", " ");
            // The difference is truncated to an int and the format receives 100 - delta, so a
            // delta of 3.7 becomes 3 and the title gets 97.
            int delta = (int) ColorHelper.getDelta(itemColor, similarColor.getValue());
            title = String.format(Locale.getDefault(), mContext.getString(R.string.format_color_name), 100 - delta, similarColorName);
        }

        holder.mTitle.setText(title);
        holder.mSubtitle.setText(ColorHelper.getHex(record.getValue()));
        holder.mCaption.setText(ColorHelper.getPaletteName(holder.itemView.getContext(), itemPaletteValue));

        holder.mDateTime.setText(LocaleHelper.getLocalizedDateTime(mContext, record.getTimestamp()));

        // The press toggles the row first; a new action mode starts only when none is running and
        // the toggle left something selected. Returning true consumes the press so no click
        // follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                itemSelectedInActionMode(holder);
                // Deselecting the last item finished the action mode; none is started then.
                if (mActionMode == null && !mSelectedItemsInActionMode.isEmpty())
                    mActionMode = ((HistoryActivity) mContext).startSupportActionMode(new ActionMode.Callback() {
                        @Override
                        public boolean onActionItemClicked(@NonNull ActionMode actionMode, @NonNull MenuItem item) {
                            // A menu click with nothing selected is reported as not handled.
                            if (mSelectedItemsInActionMode.isEmpty())
                                return false;

                            switch (item.getItemId()) {
                                case R.id.share:
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);

                                    shareIntent.putExtra(Intent.EXTRA_TEXT, ColorHelper.toStringFromColors(mSelectedItemsInActionMode));
                                    shareIntent.setType("text/plain");
                                    mContext.startActivity(shareIntent);
                                    break;
                                case R.id.copy:
                                    String colors = ColorHelper.toStringFromColors(mSelectedItemsInActionMode);
                                    CommonHelper.copyToClipboard(mContext, colors, true);
                                    break;
                                case R.id.delete:
                                    // Records are removed by equality, not position; the whole
                                    // list is then rebound and saved, and the host activity is
                                    // finished once nothing remains.
                                    for (HistoryRecord record : mSelectedItemsInActionMode)
                                        items.remove(record);

                                    notifyDataSetChanged();

                                    FileHelper.saveHistory(mContext, items, false);

                                    if (items.isEmpty())
                                        ((HistoryActivity) mContext).finish();

                                    ((HistoryActivity) mContext).refreshMenu();
                                    break;
                            }

                            // Each handled action ends the mode, which clears the selection
                            // through onDestroyActionMode.
                            mActionMode.finish();

                            return true;
                        }

                        @Override
                        public boolean onCreateActionMode(@NonNull ActionMode actionMode, Menu menu) {
                            actionMode.getMenuInflater().inflate(R.menu.menu_history_context, menu);
                            return true;
                        }

                        @Override
                        public void onDestroyActionMode(@NonNull ActionMode actionMode) {
                            // Nulling the mode lets the next long press start a fresh one.
                            mActionMode = null;
                            unselectAllItems();
                        }

                        @Override
                        public boolean onPrepareActionMode(@NonNull ActionMode actionMode, @NonNull Menu menu) {
                            // Returning false means the menu needs no update.
                            return false;
                        }
                    });
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the action mode runs, a click toggles selection instead of opening
                // details.
                if (mActionMode != null)
                    itemSelectedInActionMode(holder);
                else {
                    // The position captured at bind time is what changeSelectedItem later uses;
                    // request code 2000 tags the result coming back to the activity.
                    selectedItemPosition = position;
                    Intent intent = new Intent(mContext, ColorDetailsActivity.class);
                    intent.putExtra("HistoryRecord", record);
                    ((HistoryActivity) mContext).startActivityForResult(intent, 2000);
                }
            }
        });

        // Each bind resets the background, since a recycled view may still carry another row's
        // selection color.
        if (mSelectedItemsInActionMode.contains(items.get(position))) {
            selectItem(holder);
        } else unselectItem(holder);
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.color_item, viewGroup, false);

        HistoryAdapter.ViewHolder vh = new HistoryAdapter.ViewHolder(itemView);

        return vh;
    }

    /**
     * Removes by position and animates only that row; unlike delete in the action mode, nothing is
     * saved.
     */
    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holds the five views of a color_item row, looked up once when the view is created so binding
     * does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView mCardColor;
        TextView mTitle;
        TextView mSubtitle;
        TextView mCaption;
        TextView mDateTime;

        ViewHolder(View itemView) {
            super(itemView);
            mCardColor = itemView.findViewById(R.id.color);
            mTitle = itemView.findViewById(R.id.text_title);
            mSubtitle = itemView.findViewById(R.id.text_subtitle);
            mCaption = itemView.findViewById(R.id.text_caption);
            mDateTime = itemView.findViewById(R.id.text_caption2);
        }
    }
}
