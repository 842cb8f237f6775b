/*
 * Click handler for a similar-colour row; it forwards its fixed entry to whichever callback the
 * adapter holds, ignoring both the clicked view and the kind.
 */
package unnamed;

import android.view.View;

import melralor.colorpicker.models.SimilarColorEntry;

/** Kind 1: a similar-colour row hands its entry to the adapter's callback. */
public final class EntryClickListener implements View.OnClickListener {
    public final SimilarColorAdapter adapter;
    public final SimilarColorEntry entry;
    public final int kind;

    public EntryClickListener(SimilarColorAdapter adapter, SimilarColorEntry entry, int kind) {
        this.adapter = adapter;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick.onEntryClick(entry);
    }
}
