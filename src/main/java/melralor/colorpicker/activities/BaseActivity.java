/*
 * Shared base for activities: on creation it applies the dark or light theme and the stored
 * language, then re-reads the title, and it applies the language again on every resume.
 */
package melralor.colorpicker.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import melralor.colorpicker.helpers.LocaleHelper;
import melralor.colorpicker.helpers.ThemeHelper;

public class BaseActivity extends AppCompatActivity {

    private void resetTitle() {
        try {
            // Looks up the label resource declared for this activity; 0 means none was declared,
            // so the current title is kept.
            int label = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
            if (label != 0) {
                setTitle(label);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.setDarkOrLightTheme(this);
        LocaleHelper.applyLanguage(this);
        resetTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applyLanguage(this);
    }
}
