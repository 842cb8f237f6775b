/*
 * Checks PaletteDialogs: its list holds headers, built-in rows and custom rows, marks the current
 * palette, gives each built-in palette its own logo, and returns the clicked id before dismissing.
 * Without custom palettes the dialog shows only the built-in section. The repository is loaded and
 * given one custom palette before the dialog is built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.SettingsActivity;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.repositories.LoadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PaletteDialogsTest {

    @Test
    public void listsPalettesHighlightsCurrentAndHandsBackTheChosenId() throws Exception {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PaletteRepository repository = PaletteRepository.getInstance(activity);
        // The built-in palettes are loaded first, with an empty callback, so the dialog has rows
        // to list.
        repository.executor.submit(new LoadTask(repository, activity, (PaletteCallback) palettes -> { }, 1)).get();
        melralor.colorpicker.models.PaletteEntry mine = new melralor.colorpicker.models.PaletteEntry("mine", Collections.singletonList(new ColorEntry("a", "#123456")));
        // One custom palette is set directly on the custom source, with no file involved.
        repository.customSource.setPalettes(Collections.singletonList(mine));
        String[] chosen = new String[1];

        // true includes the custom section, "material" is the current palette, and the callback
        // records the chosen id.
        AlertDialog dialog = PaletteDialogs.create(activity, true, "material", id -> chosen[0] = id);
        dialog.show();
        PaletteDialogs.configure(dialog);
        ListView list = dialog.getListView();
        PaletteAdapter adapter = (PaletteAdapter) list.getAdapter();
        // header, 3 built-in, header, 1 custom; material is the current one
        assertEquals(6, adapter.getCount());
        // Position 2, material, is marked as current.
        assertEquals(2, adapter.selectedPosition);
        // Position 4, the custom header, is not enabled, so it cannot be chosen.
        assertFalse(adapter.isEnabled(4));
        // each built-in palette has a logo of its own
        Set<Integer> logos = new HashSet<>();
        // Positions 1 to 3 are the built-in rows; each logo's resource id goes into a set, so
        // three distinct ids mean three different logos.
        for (int i = 1; i <= 3; i++) {
            ImageView logo = adapter.getView(i, null, list).findViewById(R.id.image_logo);
            logos.add(shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
        assertEquals(3, logos.size());
        // Position 5 is the custom row; after the looper runs, its id has been handed back and the
        // dialog is dismissed.
        list.performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        assertEquals("mine", chosen[0]);
        assertFalse(dialog.isShowing());

        // without custom palettes only the built-in section
        dialog = PaletteDialogs.create(activity, false, "common", id -> { });
        dialog.show();
        // One header and three built-in rows make 4.
        assertEquals(4, dialog.getListView().getAdapter().getCount());
    }
}
