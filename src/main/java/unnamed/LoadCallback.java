/*
 * Delivers the loaders' results to their screens on the main thread. For kind 3, the loaded custom
 * palettes are prepended to the list and a deferred result is then run. For HistoryActivity, the
 * history and palette loads finish independently. Each callback checks whether the other
 * repository is already loaded, so the history appears from whichever callback finds the other
 * load done.
 */
package unnamed;

import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;

/**
 * The screens' load results, on the main thread: 3 palettes loaded for CustomPalettesActivity,
 * 7 palettes loaded and 8 history loaded for HistoryActivity, which shows the history once both
 * are in (repository holds the other repository).
 */
public final class LoadCallback implements HistoryCallback, PaletteCallback {
    public final int kind;
    public final Object activity;
    public final Object repository;

    public LoadCallback(int kind, Object activity, Object repository) {
        this.kind = kind;
        this.activity = activity;
        this.repository = repository;
    }

    @Override
    public void onHistoryLoaded(ArrayList<HistoryEntry> history) {
        // Here repository is the PaletteRepository. If the palettes are not loaded yet, nothing is
        // shown now, and the palettes callback shows the history later.
        HistoryActivity historyActivity = (HistoryActivity) activity;
        PaletteRepository repository = (PaletteRepository) this.repository;
        AppLog.log("HistoryActivity",
                "loadAndShowWhenReady, history loaded");
        if (repository.isLoaded()) {
            historyActivity.showHistory(history);
        }
    }

    @Override
    public void onListLoaded(ArrayList<PaletteEntry> palettes) {
        switch (kind) {
            case 3: {
                CustomPalettesActivity palettesActivity = (CustomPalettesActivity) activity;
                // A load can finish after the screen has started closing; in that case the adapter
                // and UI are left alone.
                if (!palettesActivity.isFinishing() && !palettesActivity.isDestroyed()) {
                    PaletteRepository repository = (PaletteRepository) this.repository;
                    palettesActivity.palettesAdapter.prependItems(repository.customSource.getItems());
                    palettesActivity.updateUI();
                    // The field is cleared before the result runs, so a queued result runs only
                    // once.
                    Runnable pendingResult = palettesActivity.pendingResult;
                    palettesActivity.pendingResult = null;
                    if (pendingResult != null)
                        pendingResult.run();
                }
                break;
            }
            default: {
                // For kinds other than 3, repository is the HistoryRepository, and its data
                // source's loaded flag decides whether the history is shown now.
                HistoryDataSource history = ((HistoryRepository) repository).dataSource;
                AppLog.log("HistoryActivity", "loadAndShowWhenReady, palettes loaded");
                if (history.loaded.get()) {
                    ((HistoryActivity) activity).showHistory(history.getEntries());
                }
                break;
            }
        }
    }
}
