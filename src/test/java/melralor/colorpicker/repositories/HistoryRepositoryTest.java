/*
 * Checks that HistoryRepository reads an old history file, adds a newly saved colour to it, and
 * loads the entries back with the new one first and the old one converted. Clearing
 * dataSource.loaded before a task makes the repository reread history.json and not use its cached
 * list. Each task runs on the repository executor, and the test blocks on its future.
 */
package melralor.colorpicker.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import melralor.colorpicker.models.HistoryEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryCallback;
import unnamed.HistoryRepository;
import unnamed.SaveColorTask;

@RunWith(RobolectricTestRunner.class)
public class HistoryRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getInstance returns the shared repository, so its cached state carries over between tests;
     * the loaded flag is reset before each use.
     */
    private final HistoryRepository repository = HistoryRepository.getInstance(context);

    @Test
    public void savedColourIsInTheFileAndComesBackFirstAfterTheCacheIsDropped() throws Exception {
        // A file of the old version: key "value" and the old palette id "general".
        try (FileOutputStream out = context.openFileOutput("history.json", Context.MODE_PRIVATE)) {
            // -65536 is 0xFFFF0000, opaque red, under the old key and palette id.
            out.write("[{\"value\":-65536,\"palette\":\"general\",\"timestamp\":1571556034000}]".getBytes(StandardCharsets.UTF_8));
        }
        // The repository must read the file just written and not a list cached by an earlier test.
        repository.dataSource.loaded.set(false);

        repository.executor.submit(new SaveColorTask(0xFF2196F3, 2, repository, context, "material")).get();
        String file = new String(Files.readAllBytes(context.getFileStreamPath("history.json").toPath()), StandardCharsets.UTF_8);
        // -14575885 is 0xFF2196F3 as a signed int, now written under "color".
        assertTrue(file, file.contains("\"color\":-14575885"));

        // The reset makes the load below read the file from disk, not the list kept after the
        // save.
        repository.dataSource.loaded.set(false);
        List<List<HistoryEntry>> result = new ArrayList<>();
        // The cast tells the compiler which callback interface the method reference implements.
        repository.executor.submit(new LoadTask(repository, context, (HistoryCallback) result::add, 0)).get();
        // The callback is delivered on the main looper, so result stays empty until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        List<HistoryEntry> entries = result.get(0);
        // The saved colour is first; the old red follows with "general" read as "common" and its
        // timestamp unchanged.
        assertEquals(2, entries.size());
        assertEquals(0xFF2196F3, entries.get(0).getColor());
        assertEquals("material", entries.get(0).getPalette());
        assertEquals(0xFFFF0000, entries.get(1).getColor());
        assertEquals("common", entries.get(1).getPalette());
        assertEquals(1571556034000L, entries.get(1).getTimestamp());
    }
}
