package unnamed;

import android.content.Context;

import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.repositories.LoadTask;

import java.util.ArrayList;

/**
 * Saves a colour to the history, newest first. Run on the HistoryRepository executor. The image
 * screen passes kind 2; no other kind is known, and the kind changes nothing here.
 */
public final class SaveColorTask implements Runnable {
    public final int color;
    public final Object repository;
    public final Object context;
    public final Object paletteId;

    public SaveColorTask(int color, int kind, Object repository, Object context, Object paletteId) {
        this.color = color;
        this.repository = repository;
        this.context = context;
        this.paletteId = paletteId;
    }

    @Override
    public final void run() {
        HistoryRepository repository = (HistoryRepository) this.repository;
        Context appContext = ((Context) this.context).getApplicationContext();
        Logger2.log("HistoryRepository", "saveColorAsync");
        // The file is read first when the cache is empty, so that the save keeps older entries.
        new LoadTask(repository, appContext, null, 0).run();
        HistoryDataSource dataSource = repository.dataSource;
        ArrayList<HistoryEntry> entries = dataSource.getEntries();
        entries.add(0, new HistoryEntry(color, (String) paletteId));
        dataSource.save(appContext, entries);
    }
}
