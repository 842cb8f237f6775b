package unnamed;

/**
 * Receives the history import's result for HistoryActivity (DispatchTask 16, DispatchRunnable 16).
 */
public final class HistoryImportCallback {
    public final Object host;

    public HistoryImportCallback(Object host) {
        this.host = host;
    }
}
