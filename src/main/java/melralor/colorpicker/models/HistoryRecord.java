/*
 * A serializable history entry that holds an int color value, a palette string and a millisecond
 * timestamp. Entries sort by that timestamp.
 */
package melralor.colorpicker.models;

import java.io.Serializable;

public class HistoryRecord implements Comparable<HistoryRecord>, Serializable {

    private int value;
    private String palette;
    private long timestamp;

    /**
     * The entry is stamped with the current time.
     */
    public HistoryRecord(int val, String pal) {
        value = val;
        palette = pal;
        timestamp = System.currentTimeMillis();
    }

    /**
     * This constructor takes the timestamp from the caller.
     */
    public HistoryRecord(int val, String pal, long timestamp) {
        value = val;
        palette = pal;
        this.timestamp = timestamp;
    }

    public String getPaletteValue() {
        return palette;
    }

    public int getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setValue(int val) {
        value = val;
    }

    public void setPalette(String pal) {
        palette = pal;
    }

    public void setTimestamp(long ts) {
        timestamp = ts;
    }

    @Override
    public int compareTo(HistoryRecord o) {
        if (timestamp == o.timestamp) return 0;
        return timestamp < o.timestamp ? -1 : 1;
    }

}
