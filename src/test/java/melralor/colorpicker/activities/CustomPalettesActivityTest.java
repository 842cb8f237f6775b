/*
 * Robolectric tests drive CustomPalettesActivity: creating a palette from the floating button,
 * editing it from its row, and deleting it through the action mode. They also cover CSV export and
 * import through content-resolver streams, a result that arrives while the list is still loading,
 * and a failed write. Before each test, custom_palettes.json is replaced by an empty list and the
 * repository's loaded flag is cleared, so each screen reads that file afresh. Results from the
 * editor are delivered with receiveResult or the activity result registry. The settle, hold and
 * read helpers from HistoryActivityTest wait for background work, block the executor and read
 * files back.
 */
package melralor.colorpicker.activities;

import static melralor.colorpicker.activities.HistoryActivityTest.hold;
import static melralor.colorpicker.activities.HistoryActivityTest.read;
import static melralor.colorpicker.activities.HistoryActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import unnamed.JsonFiles;
import unnamed.PaletteRepository;

@RunWith(RobolectricTestRunner.class)
public class CustomPalettesActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a one-colour palette whose colour id is the palette id plus "-1", with the given
     * palette and colour names.
     */
    private static PaletteEntry palette(String id, String name, String colorName, String hex) {
        ColorEntry color = new ColorEntry(id + "-1", hex);
        color.setLocalizedName(colorName, false);
        PaletteEntry palette = new PaletteEntry(id, Collections.singletonList(color));
        palette.setLocalizedName(name);
        return palette;
    }

    private CustomPalettesActivity open() throws Exception {
        CustomPalettesActivity activity = Robolectric.buildActivity(CustomPalettesActivity.class).setup().get();
        settle();
        activity.recyclerView.measure(0, 0);
        // The explicit measure and layout bind the rows, so row can find their view holders.
        activity.recyclerView.layout(0, 0, 1000, 4000);
        return activity;
    }

    private View row(CustomPalettesActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Before
    public void noCustomPalettes() {
        JsonFiles.write(context, "custom_palettes.json", Collections.emptyList());
        // Clearing loaded makes the repository read the emptied file again instead of keeping
        // palettes it already holds.
        PaletteRepository.getInstance(context).customSource.loaded.set(false);
    }

    @Test
    public void createEditAndDeleteAPalette() throws Exception {
        CustomPalettesActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(View.VISIBLE, activity.emptyHint.getVisibility());

        activity.floatingButton.performClick();
        // The floating button starts the editor for a result, which receiveResult then answers as
        // the editor would.
        Intent editor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CustomPaletteEditActivity.class.getName(), editor.getComponent().getClassName());
        PaletteEntry created = palette("p1", "Reds", "Red", "#FF0000");
        shadow.receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("customPaletteResult", created));
        // settle waits for the save on the repository executor and for the main-looper update of
        // the list.
        settle();
        assertEquals("Reds", ((TextView) row(activity, 0).findViewById(R.id.text_title)).getText().toString());
        // The quoted name shows the palette was written to the JSON file.
        assertTrue(read(context, "custom_palettes.json").contains("\"Reds\""));

        row(activity, 0).performClick();
        editor = shadow.getNextStartedActivityForResult().intent;
        // A row click passes the existing palette to the editor under "customPalette".
        assertEquals(created, editor.getSerializableExtra("customPalette"));
        shadow.receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("customPaletteResult", palette("p1", "Dark reds", "Red", "#800000")));
        settle();
        // The returned palette has the same id "p1", so it replaces the old one instead of adding
        // a second row.
        assertEquals(1, activity.palettesAdapter.getItemCount());
        assertTrue(read(context, "custom_palettes.json").contains("\"Dark reds\""));

        // the palette used for naming goes back to the default when it is deleted
        String key = context.getString(R.string.pref_color_palette_key);
        // commit writes synchronously, so the preference names "p1" before the delete runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "p1").commit();
        // A long click starts the action mode with this row selected, and the delete action
        // removes the selected palette.
        row(activity, 0).performLongClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        settle();
        assertEquals(View.VISIBLE, activity.emptyHint.getVisibility());
        assertEquals("[]", read(context, "custom_palettes.json"));
        // Deleting the palette that the preference named resets the preference to its default
        // value.
        assertEquals(context.getString(R.string.pref_color_palette_default), PreferenceManager.getDefaultSharedPreferences(context).getString(key, null));
    }

    @Test
    public void aPaletteCreatedWhileTheListWasRebuiltJoinsTheOthers() throws Exception {
        JsonFiles.write(context, "custom_palettes.json", Arrays.asList(palette("p1", "Reds", "Red", "#FF0000")));
        ActivityController<CustomPalettesActivity> controller = Robolectric.buildActivity(CustomPalettesActivity.class).setup();
        settle();
        controller.get().floatingButton.performClick();
        // The request code is kept so that the result can be dispatched to the rebuilt activity.
        int request = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        Bundle state = new Bundle();
        // Saving state and destroying the activity stands for the screen being torn down while the
        // editor is open.
        controller.saveInstanceState(state).pause().stop().destroy();
        // As on a device, the result comes back before the new screen's palette load reports.
        CountDownLatch hold = hold(PaletteRepository.getInstance(context).executor);
        try {
            controller = Robolectric.buildActivity(CustomPalettesActivity.class).create(state).start();
            // The result is dispatched through the registry under the original request code, as
            // the platform does for a restored activity.
            controller.get().getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK,
                    new Intent().putExtra("customPaletteResult", palette("p2", "Greens", "Green", "#00FF00")));
        } finally {
            // Releasing in finally lets the executor go on even if building the activity fails, so
            // later work is not stuck.
            hold.countDown();
        }
        controller.resume();
        settle();

        // Both palettes remain: the result was merged with the list loaded afterwards rather than
        // overwritten by it.
        assertEquals(2, controller.get().palettesAdapter.getItemCount());
        String file = read(context, "custom_palettes.json");
        assertTrue(file, file.contains("\"Reds\"") && file.contains("\"Greens\""));
    }

    @Test
    public void importSkipsPalettesAlreadyPresent() throws Exception {
        JsonFiles.write(context, "custom_palettes.json", Arrays.asList(palette("p1", "Reds", "Red", "#FF0000")));
        CustomPalettesActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        Uri exported = Uri.parse("content://files/palettes.csv");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The export writes into this in-memory stream, which the import below reads back.
        shadowOf(context.getContentResolver()).registerOutputStream(exported, out);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(exported));
        settle();
        assertEquals("1 palettes exported", ShadowToast.getTextOfLatestToast());

        // the same palette with the hex in lower case, and a new one
        Uri imported = Uri.parse("content://files/import.csv");
        // The exported CSV, with the hex lowercased, plus a new palette written as a quoted name
        // line followed by a name and hex line.
        byte[] file = (out.toString("UTF-8").replace("#FF0000", "#ff0000") + "\"Greens\"\n\"Lime\",\"#00FF00\"\n").getBytes(StandardCharsets.UTF_8);
        shadowOf(context.getContentResolver()).registerInputStream(imported, new ByteArrayInputStream(file));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(imported));
        settle();
        // The lowercase "#ff0000" copy of Reds is still recognised as present, so only Greens is
        // added.
        assertEquals("1 palettes imported, 1 already present", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.palettesAdapter.getItemCount());
        // The imported palette is listed at position 0, before the existing Reds.
        assertEquals("Greens", ((TextView) row(activity, 0).findViewById(R.id.text_title)).getText().toString());
        assertTrue(read(context, "custom_palettes.json").contains("\"Lime\""));
    }

    @Test
    public void importThatCannotBeWrittenShowsTheErrorAndAddsNothing() throws Exception {
        CustomPalettesActivity activity = open();
        Uri imported = Uri.parse("content://files/import.csv");
        shadowOf(context.getContentResolver()).registerInputStream(imported, new ByteArrayInputStream("\"Greens\"\n\"Lime\",\"#00FF00\"\n".getBytes(StandardCharsets.UTF_8)));
        // a folder in the place of custom_palettes.json: the file cannot be written
        context.getFileStreamPath("custom_palettes.json").delete();
        context.getFileStreamPath("custom_palettes.json").mkdir();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(imported));
        settle();
        // The toast names the file that could not be written.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("custom_palettes.json"));
        // The failed write leaves the list empty, so the import is not shown as if it had been
        // saved.
        assertEquals(0, activity.palettesAdapter.getItemCount());
    }

    @Test
    public void thePaletteScreensShowTheUpArrow() throws Exception {
        ActionBar list = open().getSupportActionBar();
        ActionBar editor = Robolectric.buildActivity(CustomPaletteEditActivity.class).setup().get().getSupportActionBar();
        // Masking with DISPLAY_HOME_AS_UP checks that one flag alone, whatever other display
        // options are set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, list.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, editor.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
