/*
 * Robolectric tests of the theme and language preferences that activities read when they start.
 * Each test writes the default shared preferences with commit() before building an activity, then
 * checks its theme resource or its translated texts.
 */
package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import melralor.colorpicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void storedDarkThemePreferenceAppliesDarkTheme() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() stores the value synchronously, so it is in place before the activity is
        // created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_dark_theme", true).commit();

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertEquals(R.style.AppThemeDark, activity.getThemeResId());
    }

    @Test
    public void withoutThePreferenceTheLightThemeIsUsed() {
        // Nothing is written here, and Robolectric gives each test a fresh application, so the
        // stored preference from the test above is absent.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertEquals(R.style.AppTheme, activity.getThemeResId());
    }

    @Test
    public void appLanguageTranslatesEveryScreenAndSwitchesBack() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // One setting is checked across three screens, each built after it was stored.
        preferences.edit().putString("pref_language", "ru").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Разрешить доступ", ((TextView) main.findViewById(R.id.button_grant_camera_access)).getText().toString());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("История", history.getTitle().toString());
        assertEquals("Сохранённых цветов пока нет", history.emptyHint.getText().toString());
        CustomPalettesActivity palettes = Robolectric.buildActivity(CustomPalettesActivity.class).setup().get();
        assertEquals("Своих палитр пока нет", palettes.emptyHint.getText().toString());

        // The change reaches only activities built afterwards, so a new HistoryActivity is built
        // to see English again.
        preferences.edit().putString("pref_language", "en").commit();
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("History", history.getTitle().toString());
    }
}
