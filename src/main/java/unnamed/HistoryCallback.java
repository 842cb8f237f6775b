package unnamed;

import melralor.colorpicker.models.HistoryEntry;

import java.util.ArrayList;

/**
 * Receives the history on the main thread once it is loaded.
 */
public interface HistoryCallback {
    void onHistoryLoaded(ArrayList<HistoryEntry> entries);
}
