package unnamed;

import melralor.colorpicker.models.SimilarColorEntry;

/** A tap on a similar colour. */
public interface EntryClickCallback {
    void onEntryClick(SimilarColorEntry entry);
}
