/*
 * Routes the results of three activity launches back into the history screen. The `kind` value
 * picks the branch: 0 takes an edited entry from a details screen and writes it into the shared
 * sorted list. 1 and any other value take a document Uri and start an export or import on the
 * history repository's executor. Each result waits until the adapter reports the history as
 * loaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.SortedList;

import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.HistoryEntry;


public final class HistoryResultCallback implements ActivityResultCallback {
    /**
     * Fixed per instance: 0 means details result, 1 means export, and any other value means
     * import.
     */
    public final int kind;
    public final HistoryActivity activity;

    public HistoryResultCallback(HistoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // In a new process the result comes back before the history is loaded; it waits for the
        // load, so the row it replaces is there.
        if (!this.activity.historyAdapter.loaded) {
            // Only the latest deferred result is kept in this single slot. When it is replayed,
            // this same method runs again with the same object.
            this.activity.pendingResult = () -> onActivityResult(obj);
            return;
        }
        switch (this.kind) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                AppLog.log("HistoryActivity", "colorDetailsLauncher, resultCode (-1 is OK): " + result.getResultCode());
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        HistoryEntry entry = (HistoryEntry) data.getSerializableExtra("historyEntry");
                        ColorListAdapter adapter = this.activity.historyAdapter;
                        ((SortedList) adapter.data).updateItemAt(adapter.editPosition, entry);
                        adapter.notifyHistoryChanged();
                    }
                }
                return;
            }
            case 1: {
                Uri uri = (Uri) obj;
                if (uri != null) {
                    AppLog.log("HistoryActivity", "handleExport");
                    HistoryActivity activity = this.activity;
                    HistoryRepository repository = HistoryRepository.getInstance(activity);
                    HistoryExportCallback callback = new HistoryExportCallback(activity);
                    // The task codes 3 and 4 tell BackgroundTask whether to export or import. The
                    // callback is handed the activity so it can report back.
                    repository.executor.execute(new BackgroundTask(repository, activity, uri, callback, 3));
                    return;
                }
                return;
            }
            default: {
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    AppLog.log("HistoryActivity", "handleImport");
                    HistoryActivity activity2 = this.activity;
                    HistoryRepository repository = HistoryRepository.getInstance(activity2);
                    HistoryImportCallback importCallback = new HistoryImportCallback(activity2);
                    repository.executor.execute(new BackgroundTask(repository, activity2, uri2, importCallback, 4));
                    return;
                }
                return;
            }
        }
    }
}
