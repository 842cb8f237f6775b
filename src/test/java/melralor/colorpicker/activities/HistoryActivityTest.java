/*
 * Robolectric tests drive HistoryActivity over two saved colours. They cover the newest-first
 * order and opening the colour details, and an edit result that arrives while the history is still
 * being loaded. They also cover copy and delete through the action mode, clearing all entries, CSV
 * export and import with duplicates skipped, and a failed write. The static helpers settle, hold
 * and read are also used by CustomPalettesActivityTest. They wait for both repository executors
 * and the main looper, keep an executor busy with a latch, and read a file from the app's files
 * directory.
 */
package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorDisplayable;
import melralor.colorpicker.models.HistoryEntry;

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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import unnamed.HistoryRepository;
import unnamed.PaletteRepository;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The two timestamps differ, so older sorts after newer in the list. Edits are matched to an
     * entry by its timestamp.
     */
    private final HistoryEntry older = new HistoryEntry(0xFFFF0000, "common", 1600000000000L);
    private final HistoryEntry newer = new HistoryEntry(0xFF00FF00, "common", 1700000000000L);

    static void settle() throws Exception {
        // Each round waits for an empty task on both executors and then runs the main looper.
        // Three rounds let work that passes from an executor to the main thread and back finish
        // before the test goes on.
        for (int i = 0; i < 3; i++) {
            PaletteRepository.getInstance(RuntimeEnvironment.getApplication()).executor.submit(() -> { }).get();
            HistoryRepository.getInstance(RuntimeEnvironment.getApplication()).executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Keeps the executor busy, as with a load still under way, until the latch is counted down. */
    static CountDownLatch hold(Executor executor) {
        CountDownLatch latch = new CountDownLatch(1);
        executor.execute(() -> {
            try {
                // The task blocks the executor's thread until the test counts the latch down.
                latch.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the flag is set again so that the thread
                // still reports it.
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    static String read(Context context, String name) throws Exception {
        // The file is read from the same files directory that context.getFileStreamPath uses, and
        // decoded as UTF-8.
        return new String(Files.readAllBytes(context.getFileStreamPath(name).toPath()), StandardCharsets.UTF_8);
    }

    private HistoryActivity open() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        settle();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1000, 4000);
        return activity;
    }

    private View row(HistoryActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Before
    public void saveTwoColours() {
        // Each test starts with the two entries saved through the history data source.
        HistoryRepository.getInstance(context).dataSource.save(context, Arrays.asList(older, newer));
    }

    @Test
    public void listsNewestFirstAndOpensTheColourDetails() throws Exception {
        HistoryActivity activity = open();
        // Row 0 is the newer green entry, so the list is in newest-first order.
        assertEquals("#00FF00", ((TextView) row(activity, 0).findViewById(R.id.text_summary1)).getText().toString());
        assertEquals("#FF0000", ((TextView) row(activity, 1).findViewById(R.id.text_summary1)).getText().toString());

        row(activity, 1).performClick();
        // The row starts the details screen for a result, carrying the row's colour in
        // "colorDisplayable".
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("melralor.colorpicker.activities.ColorDetailsActivity", details.getComponent().getClassName());
        assertEquals("#FF0000", ((ColorDisplayable) details.getSerializableExtra("colorDisplayable")).getHex());
    }

    @Test
    public void anEditReturnedToANewProcessReplacesTheEditedColour() throws Exception {
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        settle();
        controller.get().recyclerView.measure(0, 0);
        controller.get().recyclerView.layout(0, 0, 1000, 4000);
        row(controller.get(), 1).performClick();
        int request = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        // A new process: the history is read again, and the result comes back before that ends.
        HistoryRepository repository = HistoryRepository.getInstance(context);
        // Clearing loaded makes the rebuilt activity read history.json again, as a fresh process
        // would.
        repository.dataSource.loaded.set(false);
        CountDownLatch hold = hold(repository.executor);
        // The edited entry keeps older's timestamp, which is how it takes the place of the red
        // entry.
        HistoryEntry edited = new HistoryEntry(0xFF0000FF, "common", older.getTimestamp());
        try {
            controller = Robolectric.buildActivity(HistoryActivity.class).create(state).start();
            controller.get().getActivityResultRegistry().dispatchResult(request, Activity.RESULT_OK, new Intent().putExtra("historyEntry", edited));
        } finally {
            hold.countDown();
        }
        controller.resume();
        settle();

        String file = read(context, "history.json");
        // Colours are written as signed ints. For example 0xFF00FF00 is -16711936, the value
        // checked for in the delete test.
        assertTrue(file, file.contains("\"color\":" + 0xFF00FF00) && file.contains("\"color\":" + 0xFF0000FF));
        assertFalse(file, file.contains("\"color\":" + 0xFFFF0000));
    }

    @Test
    public void selectedColoursAreCopiedAndDeleted() throws Exception {
        HistoryActivity activity = open();
        // A long click starts the action mode on row 0, and a plain click then adds row 1 to the
        // selection.
        row(activity, 0).performLongClick();
        row(activity, 1).performClick();
        activity.actionMode.getMenu().performIdentifierAction(R.id.copy, 0);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins the selected hex values with ", " in list order, newest first.
        assertEquals("#00FF00, #FF0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(activity, 0).performLongClick();
        // Here only the newer row is selected, so deleting leaves just older in memory and in the
        // file.
        activity.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        settle();
        assertEquals(1, activity.historyAdapter.getItemCount());
        assertEquals(Arrays.asList(older), HistoryRepository.getInstance(context).dataSource.getEntries());
        assertFalse(read(context, "history.json").contains("-16711936"));
    }

    @Test
    public void clearAllEmptiesTheHistory() throws Exception {
        HistoryActivity activity = open();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.clear_all));
        // The positive button of the confirmation dialog clears the history.
        activity.clearHistoryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.emptyHint.getVisibility());
        assertEquals("[]", read(context, "history.json"));
    }

    @Test
    public void exportedFileImportsBackSkippingDuplicates() throws Exception {
        HistoryActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        Uri uri = Uri.parse("content://files/export.csv");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(context.getContentResolver()).registerOutputStream(uri, out);
        // The supplier reads the buffer when the import opens the URI, so the import sees what the
        // export wrote.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(out.toByteArray()));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        assertEquals("2 colors exported", ShadowToast.getTextOfLatestToast());
        String csv = out.toString("UTF-8");
        // The CSV starts with a quoted header line, followed by rows newest first.
        assertTrue(csv, csv.startsWith("\"Value\",\"Name\",\"Palette\",\"Timestamp\"\n\"#00FF00\","));

        // one colour deleted, then the file brings it back and skips the other
        HistoryRepository.getInstance(context).dataSource.save(context, Arrays.asList(older));
        activity = open();
        shadow = shadowOf(activity);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        assertEquals("1 colors imported, 1 already in the history", ShadowToast.getTextOfLatestToast());
        // The adapter shows the result sorted newest first, not in file order.
        assertEquals(Arrays.asList(newer, older), activity.historyAdapter.getEntries());
        assertEquals(2, HistoryRepository.getInstance(context).dataSource.getEntries().size());
    }

    @Test
    public void colourOfAPaletteNoLongerKnownExportsWithAnEmptyName() throws Exception {
        // "deleted" is a palette id that no loaded palette has.
        HistoryRepository.getInstance(context).dataSource.save(context, Arrays.asList(new HistoryEntry(0xFF0000FF, "deleted", 1600000000000L)));
        HistoryActivity activity = open();
        Uri uri = Uri.parse("content://files/export.csv");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(context.getContentResolver()).registerOutputStream(uri, out);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_export));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        // The name column is empty, while the palette id is still written.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("\"#0000FF\",\"\",\"deleted\","));
    }

    @Test
    public void importThatCannotBeWrittenShowsTheErrorAndAddsNothing() throws Exception {
        HistoryActivity activity = open();
        Uri uri = Uri.parse("content://files/import.csv");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(
                "\"Value\"\n\"#0000FF\",\"Blue\",\"common\",\"2020-01-01 00:00:00.0\"\n".getBytes(StandardCharsets.UTF_8)));
        // a folder in the place of history.json: the file cannot be written
        context.getFileStreamPath("history.json").delete();
        context.getFileStreamPath("history.json").mkdir();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("history.json"));
        // Neither the list nor the stored entries change when the write fails.
        assertEquals(2, activity.historyAdapter.getItemCount());
        assertEquals(2, HistoryRepository.getInstance(context).dataSource.getEntries().size());
    }
}
