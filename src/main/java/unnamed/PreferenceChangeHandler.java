/*
 * One listener class serves several settings preferences, and the kind passed to the constructor
 * picks what both callbacks do. On change, kind 0 handles the language list: it refreshes the
 * summary and, only when the value really differs, queues the new language on the palette
 * repository's executor. On change, every other kind gives haptic feedback when a boolean turns
 * on. On click, kinds 1 to 3 open a web page, the privacy options form or a thank-you toast, and
 * any other kind shows the color database sources dialog.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.ump.UserMessagingPlatform;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.SettingsActivity;
import melralor.colorpicker.helpers.AppLog;


public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * This value selects the branch in both onPreferenceChange and onPreferenceClick.
     */
    public final int kind;
    public final SettingsActivity.SettingsFragment fragment;

    public PreferenceChangeHandler(SettingsActivity.SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean modified = true;
        switch (kind) {
            case 0:
                SettingsActivity.summaryUpdater.onPreferenceChange(preference, newValue);
                // Comparing with the stored value stops a reload when the user picks the current
                // language. Returning false in that case leaves the preference unchanged.
                if (!((ListPreference) preference).getValue().equals(newValue.toString())) {
                    PaletteRepository paletteRepository = PaletteRepository.getInstance(fragment.requireContext());
                    Context context = fragment.requireContext();
                    String s = newValue.toString();
                    AppLog.log("PaletteRepository", "updateLanguageAsync: " + s);
                    paletteRepository.beginOperation(
                            "updateLanguageAsync"
                    );
                    Context applicationContext = context.getApplicationContext();
                    // The DispatchTask with code 18 gets the application context, not the
                    // fragment's context, so the background work does not hold the activity.
                    paletteRepository.executor.execute(
                            new DispatchTask(18, paletteRepository, applicationContext, s));
                } else {
                    modified = false;
                }
                return modified;
            default:
                // The cast assumes a Boolean value, as from a switch. Haptics fire only on true,
                // and the change is always accepted.
                if ((boolean) newValue) HapticFeedback.performHaptic(fragment.getView());
                return true;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 1:
                final Context context = fragment.requireActivity();
                // The URL chosen depends on whether the current UI mode is television.
                final boolean isTv = Configuration.UI_MODE_TYPE_TELEVISION == ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType();
                final String url = (isTv ? new String(Base64.decode("", 0)) :
                        new String(Base64.decode("", 0)));
                final Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(url));
                // NEW_TASK lets the viewer open as its own task. If no app can handle the link,
                // the exception is swallowed and the click is still reported as handled.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException exc) {
                    // No activity can handle the intent
                }
                return true;
            case 2:
                UserMessagingPlatform.showPrivacyOptionsForm(fragment.requireActivity(), new FragmentCallback(1, fragment));
                return true;
            case 3:
                final Context c = fragment.requireContext();
                Toast.makeText(c, R.string.message_rate_app_thank_you, Toast.LENGTH_LONG).show();
                // Returning false reports the click as unhandled, so any default action attached
                // to the preference still runs after the toast.
                return false;
            default:
                (new SettingsActivity.SettingsFragment.ColorDatabaseSourcesDialog()).show(fragment.getChildFragmentManager(),
                        fragment.getString(R.string.pref_color_database_sources_key));
                return true;
        }
    }
}
