/*
 * Holds whether a run was cancelled plus an optional exception; the shared CANCELLED and
 * NOT_CANCELLED instances stay null when DebugFlags.DEBUG_ENABLED is set.
 */
package unnamed;

public final class CancelResult {

    public static CancelResult CANCELLED;
    public static CancelResult NOT_CANCELLED;
    public final boolean cancelled;
    public final Throwable exception;

    static {
        if (DebugFlags.DEBUG_ENABLED) {
            NOT_CANCELLED = null;
            CANCELLED = null;
        } else {
            NOT_CANCELLED = new CancelResult(null, false);
            CANCELLED = new CancelResult(null, true);
        }
    }

    public CancelResult(Throwable exception, boolean cancelled) {
        this.cancelled = cancelled;
        this.exception = exception;
    }
}
