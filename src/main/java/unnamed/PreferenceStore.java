/*
 * Reads and writes each setting by turning its resource ids into a key and a default, then going
 * through a PreferenceReader over the context's default shared preferences. Every call to of
 * builds a new store that caches nothing, so each read reflects the preferences as they are now.
 */
package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import melralor.colorpicker.R;

/**
 * The app's settings over the default shared preferences of a context.
 */
public final class PreferenceStore {
    public final Context context;
    public final PreferenceReader reader;

    private PreferenceStore(Context context) {
        this.context = context;
        this.reader = new PreferenceReader(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static PreferenceStore of(Context context) {
        return new PreferenceStore(context);
    }

    private Context context() {
        return (Context) context;
    }

    /**
     * Both the key string and the boolean default come from resources; the default is used only
     * when the key has never been stored.
     */
    private boolean getBoolean(int keyId, int defaultId) {
        return ((PreferenceReader) reader).getBoolean(context().getString(keyId), context().getResources().getBoolean(defaultId));
    }

    public boolean isCustomPalettesEnabled() {
        return getBoolean(R.string.pref_custom_palettes_key, R.bool.pref_custom_palettes_default);
    }

    public boolean areAdsEnabled() {
        return getBoolean(R.string.pref_ads_enabled_key, R.bool.pref_ads_enabled_default);
    }

    public void setAdsEnabled(boolean enabled) {
        ((PreferenceReader) reader).putBoolean(context().getString(R.string.pref_ads_enabled_key), enabled);
    }

    /** Puts the palette used for naming back to its default. */
    public void reset() {
        ((PreferenceReader) reader).putString(context().getString(R.string.pref_color_palette_key), context().getString(R.string.pref_color_palette_default));
    }

    /** The expert-mode sections to show; all of them until the user chooses. */
    public Set<String> getSelectedPalettes() {
        // The full set of section values is built on every call as the fallback, even when a
        // stored set exists; for example, values {a, b, c} with nothing stored give {a, b, c}.
        Set<String> all = new HashSet<>(Arrays.asList(context().getResources().getStringArray(R.array.pref_expert_mode_items_values)));
        // Goes to the preferences directly because PreferenceReader has no string-set getter; a
        // stored set is returned as it is.
        return ((PreferenceReader) reader).preferences.getStringSet(context().getString(R.string.pref_expert_mode_items_key), all);
    }
}
