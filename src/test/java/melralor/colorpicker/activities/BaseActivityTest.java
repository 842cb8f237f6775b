package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_dark_theme", true).commit();

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertEquals(R.style.AppThemeDark, activity.getThemeResId());
    }

    @Test
    public void withoutThePreferenceTheLightThemeIsUsed() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertEquals(R.style.AppTheme, activity.getThemeResId());
    }
}
