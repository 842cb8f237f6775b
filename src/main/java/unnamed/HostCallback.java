package unnamed;

/**
 * Receives the history import's result for HistoryActivity (DispatchTask 16, DispatchRunnable 16).
 */
public final class HostCallback {
    public final Object host;

    public HostCallback(Object host) {
        this.host = host;
    }
}
