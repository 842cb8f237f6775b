/*
 * Applies the dark or light theme resource to a context, based on the "pref_dark_theme" boolean
 * preference, which defaults to light. The two-argument form lets a caller pass its own pair of
 * styles.
 */
package melralor.colorpicker.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import melralor.colorpicker.R;

public class ThemeHelper {

    public static void setDarkOrLightTheme(Context context) {
        setDarkOrLightTheme(context, R.style.AppThemeDark, R.style.AppTheme);
    }

    public static void setDarkOrLightTheme(Context context, int resDark, int resLight) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isDark = preferences.getBoolean("pref_dark_theme", false);

        context.setTheme(isDark ? resDark : resLight);
    }
}
