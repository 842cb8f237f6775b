/*
 * Keeps the built-in palettes and gives each color a localized name from lang/<language>.json,
 * with an English table in fallbackTranslations for keys the chosen language lacks. LoadTask fills
 * fallbackTranslations and the palettes before it calls loadLanguage.
 */
package melralor.colorpicker.repositories;

import android.content.Context;

import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.Map;

import unnamed.AssetJson;
import unnamed.DataSource;

public final class TranslationRepository extends DataSource {
    public String currentLanguage;
    public Map fallbackTranslations;

    /**
     * Example: "ru" reads lang/ru.json; callers treat a null result as a missing file.
     */
    public static Map loadTranslations(Context context, String language) {
        String filename = "lang/" + language + ".json";
        return (Map) AssetJson.loadAsset(context, filename, new BuiltInTranslationsToken().getType());
    }

    public final synchronized void loadLanguage(final Context context, final String language) {
        // Skips the work when the language has not changed; a null language reloads each time,
        // since it never matches.
        if (language == null || !language.equals(currentLanguage)) {
            Map translations = loadTranslations(context, language);
            // A missing language file falls back to the English table, so fallbackTranslations
            // must be set before this runs.
            if (translations == null) translations = fallbackTranslations;
            for (PaletteEntry palette : palettes.values()) {
                for (ColorEntry color : palette.getColors()) {
                    String translationKey = color.getTranslationKey(palette.getId());
                    String localizedName = (String) translations.get(translationKey);
                    boolean isFallbackTranslation = false;
                    if (localizedName == null) {
                        // Example: a key "material.red" found in neither table gives the name
                        // "red", flagged as a fallback.
                        localizedName = (String) fallbackTranslations.getOrDefault(translationKey, color.getId());
                        isFallbackTranslation = true;
                    }
                    color.setLocalizedName(localizedName, isFallbackTranslation);
                }
            }
            // Recorded only after every color is renamed; synchronized keeps two calls from mixing
            // their renames.
            currentLanguage = language;
        }
    }
}
