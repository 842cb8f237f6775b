/*
 * Seek map contract: duration, seek points for a time and seekability, with live defaulting to
 * false.
 */
package unnamed;

public interface SeekIndex {
    long getDurationUs();

    SeekPoints getSeekPoints(long j);

    boolean isSeekable();

    default boolean isLive() {
        return false;
    }
}
