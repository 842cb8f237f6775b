package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.repositories.LoadTask;
import melralor.colorpicker.repositories.TranslationRepository;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's palettes: the built-in ones (with their translated colour names) and the user's own.
 * Loads and saves run on its executor; results are posted to the main thread through its handler.
 */
public final class PaletteRepository {
    private static PaletteRepository instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TranslationRepository translations = new TranslationRepository();
    public final CustomPalettesDataSource customSource = new CustomPalettesDataSource();

    private PaletteRepository() {
    }

    public static synchronized PaletteRepository getInstance(Context context) {
        if (instance == null) {
            instance = new PaletteRepository();
            // The first use starts the load of the palettes, which name the colours.
            instance.executor.execute(new LoadTask(instance, context, null, 1));
        }
        return instance;
    }

    /** Marks the start of an operation in the log. */
    public void beginOperation(String name) {
        AppLog.log("PaletteRepository", "begin " + name);
    }

    public boolean isLoaded() {
        return translations.loaded.get() && customSource.loaded.get();
    }

    /** The built-in palettes in the settings' order, then the custom ones. */
    public ArrayList<PaletteEntry> getPalettes() {
        ArrayList<PaletteEntry> list = new ArrayList<>(translations.palettes.values());
        list.addAll(customSource.palettes.values());
        return list;
    }

    /** Null for an id that is neither built in nor custom. */
    public PaletteEntry getPalette(String id) {
        PaletteEntry palette = translations.palettes.get(id);
        return palette != null ? palette : customSource.palettes.get(id);
    }
}
