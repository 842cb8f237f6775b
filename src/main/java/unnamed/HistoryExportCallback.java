package unnamed;

/**
 * Receives the history export's result for HistoryActivity (DispatchRunnable 14 and 15).
 */
public final class HistoryExportCallback {
    public final Object activity;

    public HistoryExportCallback(Object activity) {
        this.activity = activity;
    }
}
