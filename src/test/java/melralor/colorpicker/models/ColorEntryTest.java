/*
 * Checks that ColorEntry's search key is the accent-stripped lowercase localized name, a space,
 * and the lowercase hex, and that a hex that cannot be parsed gives opaque black.
 */
package melralor.colorpicker.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorEntryTest {

    @Test
    public void searchKeyDropsAccentsAndLowercasesNameAndHex() {
        ColorEntry entry = new ColorEntry("cafe", "#C0FFEE");
        entry.setLocalizedName("Café Crème", false);

        assertEquals("cafe creme #c0ffee", entry.getSearchKey());

        entry.setHex("#00AA00");
        // setHex rebuilds the key from the new hex and keeps the name part.
        assertEquals("cafe creme #00aa00", entry.getSearchKey());

        // no name yet: the hex alone
        assertEquals(" #00ffff", new ColorEntry("aqua", "#00FFFF").getSearchKey());
    }

    @Test
    public void unparseableHexFallsBackToBlack() {
        // 0xFF000000 is opaque black.
        assertEquals(0xFF000000, new ColorEntry("bad", "not a colour").getInt());
    }
}
