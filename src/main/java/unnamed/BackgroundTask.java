package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundTask implements Runnable {
    public final int action;
    public final Object owner;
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
        int i = this.action;
        Object obj = this.thirdArg;
        Object obj2 = this.secondArg;
        Object obj3 = this.firstArg;
        Object obj4 = this.owner;
        // The action selects which deferred task runs with the captured arguments.
        switch (i) {
            case 3:
                HistoryRepository historyRepository = (HistoryRepository) obj4;
                Context context = (Context) obj3;
                Uri uri = (Uri) obj2;
                HistoryExportCallback exportCallback = (HistoryExportCallback) obj;
                Handler handler = (Handler) historyRepository.handler;
                Logger2.log("HistoryRepository", "exportAsync");
                try {
                    ArrayList entries = ((HistoryDataSource) historyRepository.dataSource).getEntries();
                    FileTransfer.exportHistory(context.getApplicationContext(), uri, entries);
                    handler.post(new DispatchRunnable(14, exportCallback, entries));
                    return;
                } catch (Exception e2) {
                    handler.post(new DispatchRunnable(15, exportCallback, e2));
                    return;
                }
            case 4:
                HistoryRepository historyRepository2 = (HistoryRepository) obj4;
                Context context2 = (Context) obj3;
                Uri uri2 = (Uri) obj2;
                HostCallback preferenceReader = (HostCallback) obj;
                Handler handler2 = (Handler) historyRepository2.handler;
                HistoryDataSource historySource = (HistoryDataSource) historyRepository2.dataSource;
                Logger2.log("HistoryRepository", "importAsync");
                try {
                    Context applicationContext = context2.getApplicationContext();
                    List imported = FileTransfer.importHistory(applicationContext, uri2);
                    ArrayList existing = historySource.getEntries();
                    HashSet hashSet = new HashSet(existing);
                    ArrayList arrayList = new ArrayList();
                    AtomicInteger atomicInteger = new AtomicInteger(0);
                    Iterator it = imported.iterator();
                    while (it.hasNext()) {
                        HistoryEntry historyEntry = (HistoryEntry) it.next();
                        if (hashSet.contains(historyEntry)) {
                            atomicInteger.incrementAndGet();
                        } else {
                            arrayList.add(historyEntry);
                            hashSet.add(historyEntry);
                        }
                    }
                    existing.addAll(arrayList);
                    historySource.save(applicationContext, existing);
                    handler2.post(new DispatchTask(16, preferenceReader, arrayList, atomicInteger));
                    return;
                } catch (Exception e4) {
                    handler2.post(new DispatchRunnable(16, preferenceReader, e4));
                    return;
                }
            case 5:
                PaletteRepository paletteRepository = (PaletteRepository) obj4;
                Context context3 = (Context) obj3;
                Uri uri3 = (Uri) obj2;
                HistoryHost historyHost = (HistoryHost) obj;
                Handler handler3 = (Handler) paletteRepository.handler;
                CustomPalettesDataSource paletteSource = (CustomPalettesDataSource) paletteRepository.customSource;
                Logger2.log("PaletteRepository", "importCustomPalettesAsync");
                try {
                    Context applicationContext2 = context3.getApplicationContext();
                    ArrayList importedPalettes = FileTransfer.importPalettes(applicationContext2, uri3);
                    ArrayList currentPalettes = paletteSource.getItems();
                    ArrayList arrayList2 = new ArrayList();
                    AtomicInteger atomicInteger2 = new AtomicInteger(0);
                    Iterator it2 = importedPalettes.iterator();
                    while (it2.hasNext()) {
                        PaletteEntry paletteEntry = (PaletteEntry) it2.next();
                        if (currentPalettes.stream().anyMatch(new PaletteEntryMatcher(paletteEntry))) {
                            atomicInteger2.incrementAndGet();
                        } else {
                            arrayList2.add(paletteEntry);
                            currentPalettes.add(paletteEntry);
                        }
                    }
                    ArrayList updatedPalettes = paletteSource.getItems();
                    updatedPalettes.addAll(0, arrayList2);
                    if (!paletteSource.getItems().equals(updatedPalettes)) {
                        Logger2.log("CustomPalettesDataSource", "update");
                        JsonFiles.write(applicationContext2, "custom_palettes.json", updatedPalettes);
                        paletteSource.setPalettes(updatedPalettes);
                    }
                    handler3.post(new DispatchTask(20, historyHost, arrayList2, atomicInteger2));
                    return;
                } catch (Exception e5) {
                    handler3.post(new DispatchRunnable(28, historyHost, e5));
                    return;
                }
            case 6:
                PaletteRepository paletteRepository2 = (PaletteRepository) obj4;
                Context context4 = (Context) obj3;
                Uri uri4 = (Uri) obj2;
                CallbackAdapter callbackAdapter = (CallbackAdapter) obj;
                Handler handler4 = (Handler) paletteRepository2.handler;
                Logger2.log("PaletteRepository", "exportCustomPalettesAsync");
                try {
                    ArrayList palettes = ((CustomPalettesDataSource) paletteRepository2.customSource).getItems();
                    FileTransfer.exportPalettes(context4.getApplicationContext(), uri4, palettes);
                    handler4.post(new DispatchRunnable(29, callbackAdapter, palettes));
                    return;
                } catch (Exception e6) {
                    handler4.post(new DispatchRunnable(26, callbackAdapter, e6));
                    return;
                }
        }
    }
}
