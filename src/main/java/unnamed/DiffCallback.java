/*
 * Lets DiffUtil match two colour lists row by row: rows are the same item when their colour ids
 * match, and unchanged when the items are equal.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.SimilarColorEntry;

import java.util.List;

/**
 * Compares two lists of colours by id: kind 0 holds ColorEntry items, kind 1 SimilarColorEntry
 * items, whose rows only refresh their percentage when just that changed.
 */
public final class DiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;
    public final int kind;

    public DiffCallback(List oldList, List newList, int kind) {
        this.oldList = oldList;
        this.newList = newList;
        this.kind = kind;
    }

    /**
     * Unwraps a similar-colour entry to its colour in kind 1; any other kind casts the item
     * straight to ColorEntry.
     */
    private ColorEntry color(Object item) {
        return kind == 1 ? ((SimilarColorEntry) item).getColorEntry() : (ColorEntry) item;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return color(oldList.get(oldPosition)).getId().equals(color(newList.get(newPosition)).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return oldList.get(oldPosition).equals(newList.get(newPosition));
    }

    @Override
    public Object getChangePayload(int oldPosition, int newPosition) {
        // Example: the same similar colour whose match percentage moved compares unequal as an
        // entry but equal as a colour, so only the percentage is redrawn; kind 0 always gets null,
        // a full rebind.
        boolean sameColor = color(oldList.get(oldPosition)).equals(color(newList.get(newPosition)));
        return kind == 1 && sameColor ? "REFRESH_PERCENTAGE" : null;
    }
}
