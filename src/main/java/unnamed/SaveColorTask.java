package unnamed;

import android.content.Context;

import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.repositories.LoadTask;

import java.util.ArrayList;

/**
 * Saves a colour to the history, newest first. Run on the HistoryRepository executor. The main
 * screen passes kind 1 and the image screen kind 2; the kind changes nothing here.
 */
public final class SaveColorTask implements Runnable {
    public final int color;
    public final HistoryRepository repository;
    public final Context context;
    public final String paletteId;

    public SaveColorTask(int color, int kind, HistoryRepository repository, Context context, String paletteId) {
        this.color = color;
        this.repository = repository;
        this.context = context;
        this.paletteId = paletteId;
    }

    @Override
    public final void run() {
        Context appContext = context.getApplicationContext();
        AppLog.log("HistoryRepository", "saveColorAsync");
        // The file is read first when the cache is empty, so that the save keeps older entries.
        new LoadTask(repository, appContext, null, 0).run();
        HistoryDataSource dataSource = repository.dataSource;
        ArrayList<HistoryEntry> entries = dataSource.getEntries();
        entries.add(0, new HistoryEntry(color, paletteId));
        dataSource.save(appContext, entries);
    }
}
