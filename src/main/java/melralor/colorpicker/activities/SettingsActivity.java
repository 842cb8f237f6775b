/*
 * Hosts the app's preference screen. onCreate shows the layout, turns on the up arrow and adds a
 * SettingsFragment only when there is no saved state. The fragment inflates R.xml.preferences and
 * then wires each preference to a handler. Every bound list preference shows its current entry as
 * its summary from the start. Five of those lists keep the summary in step through summaryUpdater,
 * while the language database list gets a PreferenceChangeHandler instead. The nested dialog pairs
 * two string arrays by index to list each palette with its sources.
 */
package melralor.colorpicker.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import melralor.colorpicker.R;

import java.util.ArrayList;

import unnamed.PreferenceChangeHandler;

/**
 * The settings screen: one SettingsFragment over R.xml.preferences.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Shows the chosen entry of a list preference as its summary; the value is then stored.
     */
    public static final Preference.OnPreferenceChangeListener summaryUpdater = (preference, value) -> {
        ListPreference listPreference = (ListPreference) preference;
        // findIndexOfValue returns -1 when the new value is not among the entry values, and the
        // summary is then cleared instead of indexing out of range.
        int index = listPreference.findIndexOfValue(value.toString());
        listPreference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        // Returning true lets the preference persist the new value; returning false would reject
        // the change and keep the old one.
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation, for example after rotation, the fragment manager restores the existing
        // fragment itself, so adding another one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sending up through the dispatcher runs any registered OnBackPressedCallback exactly
            // as the back key would, instead of finishing the activity directly.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);

            // The integer passed to PreferenceChangeHandler selects its case. Case 1 serves both
            // the haptic feedback change and the store click.
            bindList(R.string.pref_color_palette_key, summaryUpdater);
            bindList(R.string.pref_language_database_key, new PreferenceChangeHandler(this, 0));
            bindList(R.string.pref_sample_area_shape_key, summaryUpdater);
            bindList(R.string.pref_sampling_pixels_key, summaryUpdater);
            bindList(R.string.pref_refresh_rate_key, summaryUpdater);
            bindList(R.string.pref_language_key, summaryUpdater);

            // Each key must exist in R.xml.preferences, because the result of findPreference is
            // used without a null check.
            findPreference(getString(R.string.pref_haptic_feedback_key))
                    .setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 1));
            findPreference(getString(R.string.pref_store_key))
                    .setOnPreferenceClickListener(new PreferenceChangeHandler(this, 1));
            findPreference(getString(R.string.pref_privacy_options_key))
                    .setOnPreferenceClickListener(new PreferenceChangeHandler(this, 2));
            findPreference(getString(R.string.pref_rate_key))
                    .setOnPreferenceClickListener(new PreferenceChangeHandler(this, 3));
            findPreference(getString(R.string.pref_color_database_sources_key))
                    .setOnPreferenceClickListener(new PreferenceChangeHandler(this, 4));
        }

        private void bindList(int keyId, Preference.OnPreferenceChangeListener listener) {
            // The key must name a ListPreference in R.xml.preferences, since the result is
            // assigned as one and used at once.
            ListPreference preference = findPreference(getString(keyId));
            preference.setOnPreferenceChangeListener(listener);
            // getEntry gives the label of the currently stored value, so the summary matches
            // before any change happens. When nothing is stored, the summary is null.
            preference.setSummary(preference.getEntry());
        }

        /**
         * Lists the built-in palettes with where their colours come from.
         */
        public static class ColorDatabaseSourcesDialog extends DialogFragment {

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // The dialog must be hosted by SettingsActivity because of this cast. The activity
                // is then handed to the adapter both as its context and as a third argument.
                SettingsActivity activity = (SettingsActivity) requireActivity();
                String[] titles = getResources().getStringArray(R.array.pref_color_palette_entries);
                String[] summaries = getResources().getStringArray(R.array.color_database_sources);
                ArrayList<SourceEntry> sources = new ArrayList<>();
                // The two arrays are paired by index. The loop runs over titles, so
                // color_database_sources needs at least as many items as
                // pref_color_palette_entries.
                for (int i = 0; i < titles.length; i++) {
                    sources.add(new SourceEntry(titles[i], summaries[i]));
                }
                // The adapter is set with a null click listener, so its rows only display, and the
                // OK button simply dismisses the dialog.
                return new AlertDialog.Builder(activity)
                        .setTitle(R.string.pref_color_database_sources_title)
                        .setAdapter(new DatabaseSourcesAdapter(activity, sources, activity), null)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
            }
        }
    }
}
