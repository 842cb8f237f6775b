/*
 * Checks SettingsActivity's preference fragment. Every preference key the app reads must be
 * present and visible. The colour-name language preference must reload names held in
 * PaletteRepository, and the app language must translate the screen. The sources and rate items
 * must react to clicks. open() builds the activity through setup() and finds the fragment in
 * settings_container. Tests that touch PaletteRepository wait for its executor by blocking on a
 * submitted task's future.
 */
package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.repositories.LoadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PaletteCallback;
import unnamed.PaletteRepository;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() brings the activity to resumed, so the fragment is attached and its preferences are
     * inflated before the lookup.
     */
    private static SettingsActivity.SettingsFragment open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void showsEveryPreferenceTheAppReads() {
        SettingsActivity.SettingsFragment fragment = open();
        int[] keys = {R.string.pref_color_palette_key, R.string.pref_language_database_key, R.string.pref_custom_palettes_key,
                R.string.pref_expert_mode_key, R.string.pref_expert_mode_items_key, R.string.pref_sample_area_shape_key,
                R.string.pref_sampling_pixels_key, R.string.pref_refresh_rate_key, R.string.pref_max_brightness_key,
                R.string.pref_shutter_sound_key, R.string.pref_haptic_feedback_key, R.string.pref_screenshot_key,
                R.string.pref_copy_to_clipboard_key, R.string.pref_color_database_sources_key};
        // findPreference returns null for a missing key, which shows here as a
        // NullPointerException and not as an assertion failure; the key string is the assertion
        // message.
        for (int key : keys) {
            assertTrue(fragment.getString(key), fragment.findPreference(fragment.getString(key)).isVisible());
        }
        // the keys BaseActivity's theme and locale helpers read
        assertTrue(fragment.findPreference("pref_dark_theme").isVisible());
        assertTrue(fragment.findPreference("pref_language").isVisible());
    }

    @Test
    public void colorNamesLanguageReloadsTheNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PaletteRepository repository = PaletteRepository.getInstance(context);
        // The palettes are loaded first, with an empty callback, so the colour entries exist
        // before the preference changes; 1 is the same argument the other palette loads pass.
        repository.executor.submit(new LoadTask(repository, context, (PaletteCallback) palettes -> { }, 1)).get();
        ListPreference language = open().findPreference(context.getString(R.string.pref_language_database_key));
        // Index 4 of the "common" palette is the red entry, whose English name is "Red".
        ColorEntry red = repository.getPalette("common").getColors().get(4);

        assertEquals("Красный", nameAfterChoosing(language, "ru", repository, red));
        // no lang/uk.json: the English names stay
        assertEquals("Red", nameAfterChoosing(language, "uk", repository, red));
    }

    private static String nameAfterChoosing(ListPreference language, String value, PaletteRepository repository, ColorEntry color)
            throws Exception {
        // callChangeListener runs the preference's listener first, as a user choice would, and the
        // value is stored only if the listener accepts it.
        if (language.callChangeListener(value)) {
            language.setValue(value);
        }
        // The name reload runs on the repository executor; blocking on an empty task queued behind
        // it waits for the reload.
        repository.executor.submit(() -> { }).get();
        // The same ColorEntry object is read after each reload, so the names must be updated in
        // place.
        return color.getLocalizedName();
    }

    @Test
    public void languagePreferenceTranslatesTheScreen() {
        // commit() writes synchronously, so the value is already stored when the activity reads it
        // in open().
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_language", "ru").commit();

        SettingsActivity.SettingsFragment fragment = open();

        // The title and the preference title come from resources in the chosen locale, so they are
        // Russian here.
        assertEquals("Настройки", fragment.requireActivity().getTitle().toString());
        assertEquals("Язык приложения", fragment.findPreference("pref_language").getTitle().toString());
    }

    @Test
    public void sourcesItemListsTheSources() {
        SettingsActivity.SettingsFragment fragment = open();
        // The click shows the sources dialog through the child fragment manager, so pending
        // transactions are run before the dialog is looked up.
        fragment.findPreference(fragment.getString(R.string.pref_color_database_sources_key)).performClick();
        fragment.getChildFragmentManager().executePendingTransactions();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter sources = dialog.getListView().getAdapter();
        // There is one source row for each entry in the palette titles array, and the first row
        // shows the first title.
        String[] titles = fragment.getResources().getStringArray(R.array.pref_color_palette_entries);
        assertEquals(titles.length, sources.getCount());
        TextView title = sources.getView(0, null, dialog.getListView()).findViewById(R.id.text_title);
        assertEquals(titles[0], title.getText().toString());
    }

    @Test
    public void rateItemThanks() {
        SettingsActivity.SettingsFragment fragment = open();
        Preference rate = fragment.findPreference(fragment.getString(R.string.pref_rate_key));
        // The rate item shows the thank-you toast when it is clicked.
        rate.performClick();

        assertEquals(fragment.getString(R.string.message_rate_app_thank_you), ShadowToast.getTextOfLatestToast());
    }
}
