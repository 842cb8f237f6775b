/*
 * Keeps history entries sorted newest first and tells the adapter how to diff them. Two entries
 * count as the same item when both timestamp and color match, and as the same content when equals
 * holds.
 */
package unnamed;

import androidx.recyclerview.widget.SortedListAdapterCallback;

import melralor.colorpicker.models.HistoryEntry;

import java.util.Objects;

public final class HistoryDiffCallback extends SortedListAdapterCallback<HistoryEntry> {

    public HistoryDiffCallback(ColorListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(HistoryEntry first, HistoryEntry second) {
        // The arguments are swapped so that the larger timestamp sorts first; for example, an
        // entry at 200 comes before one at 100.
        return Long.compare(second.getTimestamp(), first.getTimestamp());
    }

    @Override
    public boolean areItemsTheSame(HistoryEntry oldEntry, HistoryEntry newEntry) {
        return oldEntry.getTimestamp() == newEntry.getTimestamp()
                && oldEntry.getColor() == newEntry.getColor();
    }

    @Override
    public boolean areContentsTheSame(HistoryEntry oldItem, HistoryEntry newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
