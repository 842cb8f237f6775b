/*
 * Checks that ColorInfoViews fills only the chosen expert-mode sections of an inflated panel with
 * values for a colour, hides the rest, and that a section header toggles its details.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import melralor.colorpicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ExpertModePanelTest {

    /**
     * Reads the text of the TextView with the given id as a String.
     */
    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheChosenSectionsValuesAndHidesTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        View panel = LayoutInflater.from(context).inflate(R.layout.expert_mode_panel, null);

        // Only temperature, CMYK and RYB are requested for pure red.
        ColorInfoViews.bindColorInfoViews(panel, Color.RED, Set.of("temperature", "cmyk", "ryb"));

        assertEquals(View.VISIBLE, panel.findViewById(R.id.cmyk_container).getVisibility());
        assertEquals("CMYK: 0%, 100%, 100%, 0%", text(panel, R.id.cmyk_text));
        assertEquals("RYB: 100%, 0%, 0%", text(panel, R.id.ryb_text));
        // Red has no temperature in range, so the text names the range, and the pointer is
        // INVISIBLE, which keeps its layout space, and not GONE.
        assertEquals("Temperature: outside 1000–40000 K", text(panel, R.id.color_temperature_text));
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.color_temperature_pointer).getVisibility());
        // Sections that were not requested are GONE.
        assertEquals(View.GONE, panel.findViewById(R.id.rgb_container).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.wavelength_container).getVisibility());

        // A section header toggles its details.
        assertEquals(View.GONE, panel.findViewById(R.id.cmyk_details).getVisibility());
        panel.findViewById(R.id.cmyk_container).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.cmyk_details).getVisibility());
    }
}
