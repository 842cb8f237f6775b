package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import melralor.colorpicker.activities.SettingsActivity;
import melralor.colorpicker.helpers.AppLog;

/**
 * Callbacks of the settings fragment; kind 1, the only one used: the privacy options form was closed.
 */
public final class FragmentCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final int kind;
    public final SettingsActivity.SettingsFragment fragment;

    public FragmentCallback(int kind, SettingsActivity.SettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            AppLog.log("SettingsFragment", "privacy options form failed");
        }
    }
}
