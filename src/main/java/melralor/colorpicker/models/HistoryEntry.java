/*
 * Records one picked color as an int, with the palette it came from and a timestamp cut to whole
 * seconds. Entries sort by timestamp and are equal only when color, palette and cut timestamp all
 * match; Gson reads the color from either the "color" or the "value" key.
 */
package melralor.colorpicker.models;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Model to store color history entry in history.json cache.
 */
public class HistoryEntry implements Comparable<HistoryEntry>, Serializable {
    // Also accepts entries stored under the "value" key
    @SerializedName(value = "color", alternate = {"value"})
    private int color;
    private String palette;
    private long timestamp;

    public HistoryEntry(int color, String palette) {
        this.color = color;
        this.palette = palette;
        setTimestamp(System.currentTimeMillis());
    }

    public HistoryEntry(int color, String palette, long timestamp) {
        this.color = color;
        this.palette = palette;
        setTimestamp(timestamp);
    }

    private void setTimestamp(long timestamp) {
        // Integer division drops the milliseconds: 1760447898765 becomes 1760447898000, so two
        // picks of the same color and palette within one second compare equal.
        this.timestamp = (timestamp / 1000) * 1000;
    }

    @Override
    public int compareTo(HistoryEntry other) {
        // Orders by time only, so entries with different colors can compare as 0 while equals
        // returns false.
        return Long.compare(this.timestamp, other.timestamp);
    }

    @Override
    public boolean equals(Object o) {

        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        HistoryEntry he = (HistoryEntry) o;
        return this.color == he.color
                && Objects.equals(this.palette, he.palette)
                && this.timestamp == he.timestamp;
    }

    public int getColor() {
        return color;
    }

    public String getPalette() {
        return palette;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, palette, timestamp);
    }

    /**
     * The setters change fields that hashCode uses, so an entry must not be changed while it sits
     * in a hash-based collection.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setPalette(String palette) {
        this.palette = palette;
    }
}
