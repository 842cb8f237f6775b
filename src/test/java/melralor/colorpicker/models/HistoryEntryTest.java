/*
 * Checks that HistoryEntry equality and hash ignore milliseconds in the timestamp but compare
 * colour and palette, and that Gson still reads entries stored under the older "value" key.
 */
package melralor.colorpicker.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class HistoryEntryTest {

    @Test
    public void timestampIsTruncatedToSecondsSoEqualityIgnoresMilliseconds() {
        // 1760447898123 and 1760447898999 both truncate to 1760447898000, so a and b are equal;
        // 1760447899000 is a whole second later and differs.
        HistoryEntry a = new HistoryEntry(0xFF00FF00, "material", 1760447898123L);
        HistoryEntry b = new HistoryEntry(0xFF00FF00, "material", 1760447898999L);

        assertEquals(1760447898000L, a.getTimestamp());
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new HistoryEntry(0xFF00FF00, "material", 1760447899000L));
        assertNotEquals(a, new HistoryEntry(0xFF00FF00, "common", 1760447898000L));
    }

    @Test
    public void oldEntriesStoredUnderValueStillRead() {
        // -16711936 is 0xFF00FF00 as a signed int, read here from the "value" key instead of
        // "color".
        HistoryEntry entry = new Gson().fromJson("{\"value\":-16711936,\"palette\":\"material\",\"timestamp\":5000}", HistoryEntry.class);

        assertEquals(0xFF00FF00, entry.getColor());
        assertEquals("material", entry.getPalette());
    }
}
