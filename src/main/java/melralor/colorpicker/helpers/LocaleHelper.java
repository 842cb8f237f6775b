/*
 * Works out the app language from the "pref_language" preference or the device default and narrows
 * it to "ru", "uk" or "en". That one code drives both the resource configuration used for UI
 * strings and the locale used to format dates. applyLanguage pushes the language into the JVM
 * default Locale and into the resources of both the given context and the application context. The
 * date helpers call getCurrentAppLocale again on each call.
 */
package melralor.colorpicker.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class LocaleHelper {

    /**
     * Applies the language and then logs it to Crashlytics; the logged value is computed a second
     * time, after the default Locale has already changed.
     */
    public static void applyLanguage(Context context) {
        String locale = getCurrentAppLocale(context);
        applyLanguage(context, locale);

        FirebaseCrashlytics.getInstance().log("applyLanguage, locale: " + getCurrentAppLocale(context));
    }

    /**
     * Sets the JVM default Locale first, so with no saved preference later calls to
     * getCurrentAppLocale read back this language rather than the device language.
     */
    private static void applyLanguage(Context context, String locale) {
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);

        Resources res = context.getResources();
        // Each Configuration is copied before editing, and both the passed context's and the
        // application context's resources are updated, so strings load in the chosen language from
        // either context.
        Configuration conf = new Configuration(res.getConfiguration());
        conf.locale = myLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());

        res = context.getApplicationContext().getResources();
        conf = new Configuration(res.getConfiguration());
        conf.locale = myLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * Matching is by substring, so "ru_RU" gives "ru" and any other code, such as "fr", falls back
     * to "en".
     */
    public static String getCurrentAppLocale(Context context) {
        String currentLocale = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_language", null);

        if (currentLocale == null) {
            //применяем системный язык
            currentLocale = Locale.getDefault().getLanguage();
        }
        if (currentLocale.contains("ru")) {
            currentLocale = "ru";
        } else if (currentLocale.contains("uk")) {
            currentLocale = "uk";
        } else {
            currentLocale = "en";
        }
        return currentLocale;
    }

    /**
     * English maps to Locale.UK, so date formats follow UK conventions; "ru" and "uk" get their
     * own locales.
     */
    static Locale getFormatDateTimeLocale(Context context) {
        String appLocale = getCurrentAppLocale(context);

        Locale formatDateTimeLocale = Locale.UK;
        if (appLocale.contains("ru")) {
            formatDateTimeLocale = new Locale("ru");
        } else if (appLocale.contains("uk")) {
            formatDateTimeLocale = new Locale("uk");
        }
        return formatDateTimeLocale;
    }

    public static String getLocalizedDate(Context context, long timestamp) {
        // Uses DateFormat.LONG for a date-only string.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, getFormatDateTimeLocale(context));
        return dateFormat.format(new Date(timestamp));
    }

    public static String getLocalizedDateTime(Context context, long timestamp) {
        // Combines a MEDIUM date with a SHORT time in the chosen locale.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, getFormatDateTimeLocale(context));
        return dateFormat.format(new Date(timestamp));
    }

}
