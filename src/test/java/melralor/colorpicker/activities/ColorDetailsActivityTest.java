/*
 * Robolectric tests drive ColorDetailsActivity through its intent extra, seek bars, menu items and
 * dialogs. They check the shown text, the clipboard, the share intent, the result handed back to
 * the caller and the screens it starts. Before each test, a palette load is run to completion on
 * the PaletteRepository executor, so palette names and similar colours exist when the activity is
 * built. open wraps a HistoryEntry as a ColorDisplayable in the "colorDisplayable" extra and takes
 * the activity through setup. Seek-bar edits set the progress and then call the captured listener
 * directly with fromUser true, as a drag would.
 */
package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorDisplayable;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.repositories.LoadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PaletteCallback;
import unnamed.PaletteRepository;

@RunWith(RobolectricTestRunner.class)
public class ColorDetailsActivityTest {

    @Before
    public void loadPalettes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PaletteRepository repository = PaletteRepository.getInstance(context);
        // get() blocks until the load task has run, so the activity below never starts before the
        // palettes are in the repository. The callback ignores the palettes; only the wait matters
        // here.
        repository.executor.submit(new LoadTask(repository, context, (PaletteCallback) palettes -> { }, 1)).get();
    }

    private static ColorDetailsActivity open(HistoryEntry entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorDetailsActivity.class)
                .putExtra("colorDisplayable", ColorDisplayable.from(entry));
        ActivityController<ColorDetailsActivity> controller = Robolectric.buildActivity(ColorDetailsActivity.class, intent);
        // setup takes the activity through create, start, resume and visible, so its views and
        // options menu exist when the tests read fields such as optionsMenu.
        return controller.setup().get();
    }

    @Test
    public void editsTheColourInAnotherPaletteAndSavesItBackForHistory() {
        // The timestamp 1000L is checked again after saving, to show that an edit keeps the
        // entry's original timestamp.
        ColorDetailsActivity activity = open(new HistoryEntry(0xFFFF0000, "common", 1000L));
        assertEquals("HEX: #FF0000", activity.hexText.getText().toString());
        assertEquals(View.VISIBLE, activity.similarColorsContainer.getVisibility());

        // Clicking the hex text copies the bare value, without the "HEX: " prefix the view shows.
        activity.hexText.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#FF0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.share);
        // The started activity is a chooser, and the actual share intent is nested in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("#FF0000", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.greenSeekBar.setProgress(128);
        shadowOf(activity.greenSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.greenSeekBar, 128, true);
        // Green 128 is 0x80, so #FF0000 with green set to 128 becomes #FF8000.
        assertEquals("HEX: #FF8000", activity.hexText.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.color_palette);
        // The list item at position 2 is the one that selects "material", as the next assertion
        // shows.
        activity.palettesDialog.getListView().performItemClick(null, 2, 2);
        assertEquals("material", activity.currentPaletteId);
        // Changing the palette counts as an unsaved change, so the save item becomes visible.
        assertTrue(activity.optionsMenu.findItem(R.id.save).isVisible());

        shadowOf(activity).clickMenuItem(R.id.save);
        assertTrue(activity.isFinishing());
        // Save finishes with RESULT_OK and puts a HistoryEntry under "historyEntry". It holds the
        // edited colour, the new palette and the original timestamp.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HistoryEntry saved = (HistoryEntry) shadowOf(activity).getResultIntent().getSerializableExtra("historyEntry");
        assertEquals(0xFFFF8000, saved.getColor());
        assertEquals("material", saved.getPalette());
        assertEquals(1000L, saved.getTimestamp());
    }

    @Test
    public void backWithUnsavedChangesAsksAndUndoRestores() {
        ColorDetailsActivity activity = open(new HistoryEntry(0xFF0000FF, "common", 1000L));
        // With no edits, back finishes at once without asking.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open(new HistoryEntry(0xFF0000FF, "common", 1000L));
        // Red 255 on pure blue gives 0xFFFF00FF, which differs from the opened colour and so
        // counts as unsaved.
        activity.redSeekBar.setProgress(255);
        shadowOf(activity.redSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.redSeekBar, 255, true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = activity.unsavedChangesDialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so that work posted by the dialog button runs before the check. The
        // positive button keeps the screen open for further editing.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        // Undo restores the opened colour, and with nothing left to save the save item is hidden
        // again.
        shadowOf(activity).clickMenuItem(R.id.undo);
        assertEquals(0xFF0000FF, activity.currentColor);
        assertFalse(activity.optionsMenu.findItem(R.id.save).isVisible());

        activity.redSeekBar.setProgress(255);
        shadowOf(activity.redSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.redSeekBar, 255, true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The negative button drops the change and leaves the screen.
        activity.unsavedChangesDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void similarColourAndSwatchOpenTheirScreensAndFullScreenClosesOnTap() {
        // 0xFFFE0101 is close to red but not exact, so the first similar colour is the palette's
        // #FF0000 rather than the colour itself.
        ColorDetailsActivity activity = open(new HistoryEntry(0xFFFE0101, "common", 1000L));
        View row = activity.recyclerView.getLayoutManager().findViewByPosition(0);
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("#FF0000", ((ColorDisplayable) next.getSerializableExtra("colorDisplayable")).getHex());
        // a palette colour opens read-only: no RGB editor, no palette change
        ColorDetailsActivity similar = Robolectric.buildActivity(ColorDetailsActivity.class, next).setup().get();
        // The title shows the palette colour's name.
        assertEquals("Red", similar.titleView.getText().toString());
        assertEquals(View.GONE, similar.editCard.getVisibility());
        assertFalse(similar.optionsMenu.findItem(R.id.color_palette).isVisible());

        // The swatch opens ColorFullscreenActivity with the exact opened colour 0xFFFE0101, not
        // the nearest palette colour.
        activity.colorView.performClick();
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorFullscreenActivity.class.getName(), fullscreen.getComponent().getClassName());
        ColorFullscreenActivity screen = Robolectric.buildActivity(ColorFullscreenActivity.class, fullscreen).setup().get();
        assertEquals(0xFFFE0101, screen.fullscreenColor);
        // A tap anywhere on the full-screen background closes that screen.
        screen.findViewById(R.id.background).performClick();
        assertTrue(screen.isFinishing());
    }
}
