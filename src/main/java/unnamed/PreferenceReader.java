/*
 * Wraps one SharedPreferences. Each getter returns the stored value or the given default. Each put
 * opens a fresh editor and calls apply, so later reads see the value in memory at once while the
 * disk write happens in the background.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Reads and writes the app's shared preferences; each put is applied at once.
 */
public final class PreferenceReader {
    public final SharedPreferences preferences;

    public PreferenceReader(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
