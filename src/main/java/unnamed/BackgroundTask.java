/*
 * Carries one deferred repository job, chosen by an action code, that reads or writes history
 * entries or custom palettes through FileTransfer and then hands the outcome to a callback. The
 * owning repository supplies both the data source and the Handler. Every result, success or
 * exception, is posted to that Handler rather than delivered on the thread running run(). Imports
 * merge new items into the stored data and count duplicates, while exports pass the written list
 * back.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Immutable bundle of a repository (owner) and three arguments whose expected types depend on
 * action; run casts them to match.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Only the values 3 to 6 do anything; any other value makes run return without work.
     */
    public final int action;
    public final Object owner;
    /**
     * For every action firstArg is a Context and secondArg the document Uri, while thirdArg is the
     * callback that receives the posted result.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public BackgroundTask(Object owner, Object firstArg, Object secondArg, Object thirdArg, int action) {
        this.action = action;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        // The action selects which deferred task runs with the captured arguments.
        switch (action) {
            // Exports history. The casts sit outside the try, so an argument of the wrong type
            // throws out of run instead of reaching the callback; the same holds in every case.
            case 3:
                HistoryRepository historyRepository = (HistoryRepository) owner;
                Context context = (Context) firstArg;
                Uri uri = (Uri) secondArg;
                HistoryExportCallback exportCallback = (HistoryExportCallback) thirdArg;
                Handler handler = historyRepository.handler;
                AppLog.log("HistoryRepository", "exportAsync");
                try {
                    ArrayList entries = historyRepository.dataSource.getEntries();
                    // File access uses the application context rather than the Context that was
                    // passed in.
                    FileTransfer.exportHistory(context.getApplicationContext(), uri, entries);
                    // Success posts code 14 with the exported list; any exception posts code 15
                    // with the exception.
                    handler.post(new DispatchRunnable(14, exportCallback, entries));
                    return;
                } catch (Exception e) {
                    handler.post(new DispatchRunnable(15, exportCallback, e));
                    return;
                }
            case 4:
                HistoryRepository historyRepository2 = (HistoryRepository) owner;
                Context context2 = (Context) firstArg;
                Uri uri2 = (Uri) secondArg;
                HistoryImportCallback importCallback = (HistoryImportCallback) thirdArg;
                Handler handler2 = historyRepository2.handler;
                HistoryDataSource historySource = historyRepository2.dataSource;
                AppLog.log("HistoryRepository", "importAsync");
                try {
                    Context applicationContext = context2.getApplicationContext();
                    List imported = FileTransfer.importHistory(applicationContext, uri2);
                    ArrayList existing = historySource.getEntries();
                    // Duplicate detection relies on HistoryEntry equals and hashCode. Adding each
                    // new entry to known also drops repeats inside the imported file: existing {A,
                    // B} and imported [B, C, C] give added [C] and duplicates 2.
                    HashSet known = new HashSet(existing);
                    ArrayList added = new ArrayList();
                    AtomicInteger duplicates = new AtomicInteger(0);
                    Iterator it = imported.iterator();
                    while (it.hasNext()) {
                        HistoryEntry historyEntry = (HistoryEntry) it.next();
                        if (known.contains(historyEntry)) {
                            duplicates.incrementAndGet();
                        } else {
                            added.add(historyEntry);
                            known.add(historyEntry);
                        }
                    }
                    // New entries are appended after the existing ones, and the merged list is
                    // saved in full.
                    existing.addAll(added);
                    historySource.save(applicationContext, existing);
                    // Both outcomes use code 16, but success posts a DispatchTask carrying added
                    // and the duplicate count, while failure posts a DispatchRunnable carrying the
                    // exception.
                    handler2.post(new DispatchTask(16, importCallback, added, duplicates));
                    return;
                } catch (Exception e) {
                    handler2.post(new DispatchRunnable(16, importCallback, e));
                    return;
                }
            case 5:
                PaletteRepository paletteRepository = (PaletteRepository) owner;
                Context context3 = (Context) firstArg;
                Uri uri3 = (Uri) secondArg;
                HistoryHost historyHost = (HistoryHost) thirdArg;
                Handler handler3 = paletteRepository.handler;
                CustomPalettesDataSource paletteSource = paletteRepository.customSource;
                AppLog.log("PaletteRepository", "importCustomPalettesAsync");
                try {
                    Context applicationContext2 = context3.getApplicationContext();
                    ArrayList importedPalettes = FileTransfer.importPalettes(applicationContext2, uri3);
                    ArrayList currentPalettes = paletteSource.getItems();
                    ArrayList addedPalettes = new ArrayList();
                    AtomicInteger duplicatePalettes = new AtomicInteger(0);
                    Iterator it2 = importedPalettes.iterator();
                    while (it2.hasNext()) {
                        PaletteEntry paletteEntry = (PaletteEntry) it2.next();
                        // A palette is a duplicate when the PaletteEntryMatcher built from it
                        // matches any current item. Appending to currentPalettes makes later
                        // imported palettes also compare against earlier ones from the same file.
                        if (currentPalettes.stream().anyMatch(new PaletteEntryMatcher(paletteEntry))) {
                            duplicatePalettes.incrementAndGet();
                        } else {
                            addedPalettes.add(paletteEntry);
                            currentPalettes.add(paletteEntry);
                        }
                    }
                    ArrayList updatedPalettes = paletteSource.getItems();
                    // Unlike history import, new palettes are placed at the front of the list.
                    updatedPalettes.addAll(0, addedPalettes);
                    // custom_palettes.json is written and the source's palettes replaced only when
                    // this comparison finds a difference.
                    if (!paletteSource.getItems().equals(updatedPalettes)) {
                        AppLog.log("CustomPalettesDataSource", "update");
                        JsonFiles.write(applicationContext2, "custom_palettes.json", updatedPalettes);
                        paletteSource.setPalettes(updatedPalettes);
                    }
                    // Success posts code 20 with the added palettes and duplicate count; failure
                    // posts code 28 with the exception.
                    handler3.post(new DispatchTask(20, historyHost, addedPalettes, duplicatePalettes));
                    return;
                } catch (Exception e) {
                    handler3.post(new DispatchRunnable(28, historyHost, e));
                    return;
                }
            case 6:
                PaletteRepository paletteRepository2 = (PaletteRepository) owner;
                Context context4 = (Context) firstArg;
                Uri uri4 = (Uri) secondArg;
                CallbackAdapter callbackAdapter = (CallbackAdapter) thirdArg;
                Handler handler4 = paletteRepository2.handler;
                AppLog.log("PaletteRepository", "exportCustomPalettesAsync");
                try {
                    ArrayList palettes = paletteRepository2.customSource.getItems();
                    FileTransfer.exportPalettes(context4.getApplicationContext(), uri4, palettes);
                    // Success posts code 29 with the written palettes; failure posts code 26 with
                    // the exception.
                    handler4.post(new DispatchRunnable(29, callbackAdapter, palettes));
                    return;
                } catch (Exception e) {
                    handler4.post(new DispatchRunnable(26, callbackAdapter, e));
                    return;
                }
        }
    }
}
