/*
 * Runs a background load chosen by kind: 0 loads color history for a HistoryRepository owner, and
 * any other value loads built-in and custom palettes for a PaletteRepository owner. Each branch
 * fills its data source only while the loaded flag is false, and sets the flag afterwards. It then
 * posts the result, wrapped in a DispatchRunnable with the callback, to the owner's handler. Owner
 * and callback are untyped and are cast according to kind, so a pair that does not match kind
 * throws ClassCastException when the task runs.
 */
package melralor.colorpicker.repositories;

import android.content.Context;

import melralor.colorpicker.R;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AssetJson;
import unnamed.DataSource;
import unnamed.DispatchRunnable;
import unnamed.HistoryCallback;
import unnamed.HistoryDataSource;
import unnamed.HistoryRepository;
import melralor.colorpicker.helpers.AppLog;
import unnamed.PaletteCallback;
import unnamed.PaletteRepository;
import unnamed.PreferenceStore;

public final class LoadTask implements Runnable {
   /**
    * Selects the branch in run; owner and callback must be of the types that branch casts to.
    */
   public final int kind;
   public final Object owner;
   public final Context context;
   public final Object callback;

   public LoadTask(Object owner, Context context, Object callback, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.context = context;
      this.callback = callback;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0: {
            HistoryRepository repository = (HistoryRepository) owner;
            HistoryCallback historyCallback = (HistoryCallback) callback;
            AppLog.log("HistoryRepository", "loadHistoryAsync");
            Context appContext = context.getApplicationContext();
            HistoryDataSource cache = repository.dataSource;
            if (!cache.loaded.get()) {
               AtomicBoolean loaded = cache.loaded;
               if (!loaded.get()) {
                  AppLog.log("HistoryDataSource", "load");
                  // Reads history.json through AssetJson.loadFile and passes the result through
                  // HistoryDataSource.normalize.
                  List<HistoryEntry> entriesList = HistoryDataSource.normalize(appContext,
                        (List) AssetJson.loadFile(appContext, "history.json", (new HistoryListToken()).getType()));

                  AppLog.log("HistoryDataSource", "refreshCache");
                  CopyOnWriteArrayList<HistoryEntry> items = cache.items;
                  // Clears first, so the cache holds exactly the loaded entries; when the list is
                  // null the cache ends up empty rather than keeping old items.
                  items.clear();
                  if (entriesList != null) {
                     items.addAll(entriesList);
                  }

                  // Set only after the items are in place, so a reader that sees true finds the
                  // list filled.
                  loaded.set(true);
               }
            }

            // Reached on every run, so a later run reuses the cache and only posts its entries
            // again.
            List<HistoryEntry> entries = cache.getEntries();
            repository.handler.post(new DispatchRunnable(13, historyCallback, entries));
            return;
         }
         default: {
            PaletteRepository repository = (PaletteRepository) owner;
            PaletteCallback paletteCallback = (PaletteCallback) callback;
            DataSource customSource = repository.customSource;
            AppLog.log("PaletteRepository", "loadPalettesAsync");
            Context appContext = context.getApplicationContext();
            TranslationRepository translations = repository.translations;
            if (!translations.loaded.get()) {
               PreferenceStore preferences = PreferenceStore.of(appContext);
               // Reads the saved language, which is null when none is stored.
               String languageKey = preferences.context.getString(R.string.pref_language_database_key);
               String language = preferences.reader.getString(languageKey, null);
               AtomicBoolean loaded = translations.loaded;
               if (loaded.get()) {
                  translations.loadLanguage(appContext, language);
               } else {
                  AppLog.log("BuiltInPalettesDataSource", "load");
                  // The English table loads before any palette so that loadLanguage has a
                  // fallback; if it cannot be read, an empty map is used and colors get their ids
                  // as names.
                  if (translations.fallbackTranslations == null) {
                     translations.fallbackTranslations = TranslationRepository.loadTranslations(appContext, "en");
                     if (translations.fallbackTranslations == null) {
                        AppLog.logException(new Exception("Cannot load fallbackColorTranslations!"));
                        translations.fallbackTranslations = new ConcurrentHashMap<>();
                     }
                  }

                  String[] paletteIds = appContext.getResources().getStringArray(R.array.pref_color_palette_values);
                  ArrayList paletteEntries = new ArrayList<>();

                  for (String paletteId : paletteIds) {
                     // Example: palette id "material" reads palettes/material.json. A null result
                     // is skipped, so the list can hold fewer palettes than the array names.
                     String filename = "palettes/" + paletteId + ".json";
                     PaletteEntry paletteEntry = (PaletteEntry) AssetJson.loadAsset(appContext, filename, (new BuiltInPaletteToken()).getType());
                     if (paletteEntry != null) {
                        paletteEntries.add(paletteEntry);
                     }
                  }

                  // Palettes must be stored before loadLanguage, which names the colors of the
                  // stored palettes.
                  translations.setPalettes(paletteEntries);
                  translations.loadLanguage(appContext, language);
                  // Set last, so other threads see the flag only once palettes and names are
                  // ready.
                  loaded.set(true);
               }
            }

            if (!customSource.loaded.get()) {
               AtomicBoolean customLoaded = customSource.loaded;
               if (!customLoaded.get()) {
                  AppLog.log("CustomPalettesDataSource", "load");
                  // Whatever loadFile returns for custom_palettes.json is handed to setPalettes as
                  // it is.
                  customSource.setPalettes((List) AssetJson.loadFile(appContext, "custom_palettes.json", (new CustomPaletteListToken()).getType()));
                  customLoaded.set(true);
               }
            }

            // Takes the repository's palette list and posts it to the handler together with the
            // callback.
            ArrayList list = repository.getPalettes();
            repository.handler.post(new DispatchRunnable(27, paletteCallback, list));
            return;
         }
      }
   }
}
