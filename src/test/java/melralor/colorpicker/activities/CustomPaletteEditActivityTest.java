/*
 * Robolectric tests drive CustomPaletteEditActivity, whose RecyclerView shows the palette name at
 * position 0 and a row per colour after it. An add-colour row follows the last colour. open builds
 * and lays out the activity so that view holders exist, and field reaches an EditText inside a
 * given row. canSave runs the activity's own menu creation and preparation on a fresh menu to read
 * whether saving is enabled. The tests cover hex validation, adding and deleting colours, the
 * saved result, and the unsaved-changes dialog on back, including after the activity is recreated.
 */
package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;

import melralor.colorpicker.R;
import melralor.colorpicker.models.PaletteEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CustomPaletteEditActivityTest {

    private static CustomPaletteEditActivity open() {
        CustomPaletteEditActivity activity = Robolectric.buildActivity(CustomPaletteEditActivity.class).setup().get();
        layout(activity);
        return activity;
    }

    private static void layout(CustomPaletteEditActivity activity) {
        // Idling the main looper applies posted adapter updates before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        activity.recyclerView.measure(0, 0);
        // Robolectric does not lay views out by itself. The explicit measure and the tall
        // 1000×4000 layout bind every row, so findViewHolderForAdapterPosition does not return
        // null.
        activity.recyclerView.layout(0, 0, 1000, 4000);
    }

    private static EditText field(CustomPaletteEditActivity activity, int position, int id) {
        // The holder is null for a row that has not been laid out, so callers lay the list out
        // again after the adapter changes (as after adding a colour).
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean canSave(CustomPaletteEditActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // A standalone MenuBuilder lets the test read the save item's enabled state as the
        // activity sets it in onPrepareOptionsMenu, without an action bar.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.save).isEnabled();
    }

    @Test
    public void newPaletteIsValidatedAndSaved() {
        CustomPaletteEditActivity activity = open();
        field(activity, 0, R.id.palette_name).setText("Mine");
        field(activity, 1, R.id.color_name).setText("Teal");
        EditText hex = field(activity, 1, R.id.color_value);
        // "#00808" has only five hex digits, so the field shows an error and saving stays
        // disabled. Six digits clear both.
        hex.setText("#00808");
        assertNotNull(hex.getError());
        assertFalse(canSave(activity));
        hex.setText("#008080");
        assertNull(hex.getError());
        assertTrue(canSave(activity));

        // an added colour is blank, so saving waits until it is deleted again
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button_add_color).performClick();
        layout(activity);
        assertEquals(2, activity.editAdapter.palette.getColors().size());
        assertFalse(canSave(activity));
        // After the add, position 2 is the new blank colour's row, and its delete button removes
        // it again.
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button_delete).performClick();
        assertTrue(canSave(activity));

        // Calling onOptionsItemSelected with a RoboMenuItem runs the save handler directly.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result PaletteEntry comes back under "customPaletteResult", with the colour's hex
        // and name from the row's fields.
        PaletteEntry saved = (PaletteEntry) shadowOf(activity).getResultIntent().getSerializableExtra("customPaletteResult");
        assertEquals("Mine", saved.getLocalizedName());
        assertEquals("#008080", saved.getColors().get(0).getHex());
        assertEquals("Teal", saved.getColors().get(0).getLocalizedName());
    }

    @Test
    public void backAsksBeforeDroppingChanges() {
        CustomPaletteEditActivity activity = open();
        // Editing only the palette name already counts as a change that back must ask about.
        field(activity, 0, R.id.palette_name).setText("Mine");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.unsavedChangesDialog.isShowing());
        // The negative button discards the changes and finishes.
        activity.unsavedChangesDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        CustomPaletteEditActivity unchanged = open();
        unchanged.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(unchanged.isFinishing());

        // changed, then turned: leaving still asks
        ActivityController<CustomPaletteEditActivity> turned = Robolectric.buildActivity(CustomPaletteEditActivity.class).setup();
        layout(turned.get());
        field(turned.get(), 0, R.id.palette_name).setText("Mine");
        // recreate destroys and rebuilds the activity through saved state. Back must still ask, so
        // the pending change has to survive that cycle.
        turned.recreate();
        turned.get().getOnBackPressedDispatcher().onBackPressed();
        assertFalse(turned.get().isFinishing());
    }
}
