/*
 * Robolectric tests of ColorDatabaseActivity's palette browsing, search and shared-text handling.
 * open() builds the activity, waits on an empty PaletteRepository task and idles the main looper,
 * so queued palette work and its posted results are done before assertions. layout() gives the
 * RecyclerView a fixed size so its rows are bound and can be found by adapter position.
 */
package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorDisplayable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ColorDatabaseAdapter;
import unnamed.PaletteRepository;

@RunWith(RobolectricTestRunner.class)
public class ColorDatabaseActivityTest {

    private static ColorDatabaseActivity open() throws Exception {
        // An intent with no action or extras opens the default palette.
        return open(new Intent(RuntimeEnvironment.getApplication(), ColorDatabaseActivity.class));
    }

    private static ColorDatabaseActivity open(Intent intent) throws Exception {
        ColorDatabaseActivity activity = Robolectric.buildActivity(ColorDatabaseActivity.class, intent).setup().get();
        // get() blocks until the empty task has run and wraps any failure, hence the throws
        // clause.
        PaletteRepository.getInstance(activity).executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void layout(View view) {
        // EXACTLY specs force a 1080 by 4000 size, so enough rows are laid out to be found.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void browsesThePaletteChosenInTheMenuAndOpensAColour() throws Exception {
        ColorDatabaseActivity activity = open();
        ColorDatabaseAdapter adapter = activity.colorAdapter;
        assertEquals("common", adapter.palette.getId());
        // The extra item is the header row at position 0.
        assertEquals(adapter.palette.getColors().size() + 1, adapter.getItemCount());
        assertEquals(View.GONE, activity.progressbar.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.color_palette);
        // header, common, material, japan_traditional: no custom palettes here
        assertEquals(4, activity.paletteDialog.getListView().getCount());
        // Position 2 of the list is material, following the order noted above.
        activity.paletteDialog.getListView().performItemClick(null, 2, 2);
        // Idling lets the palette switch posted to the main looper reach the adapter.
        ShadowLooper.idleMainLooper();
        assertEquals("material", adapter.palette.getId());

        RecyclerView list = activity.mRecyclerView;
        layout(list);
        // Adapter position 1 is the first colour after the header, which is why it is compared
        // with currentList.get(0).
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        ColorDisplayable color = (ColorDisplayable) started.getSerializableExtra("colorDisplayable");
        assertEquals(adapter.currentList.get(0).getHex(), color.getHex());
        assertEquals("material", color.getPaletteId());
    }

    @Test
    public void searchIgnoresAccentsAndCaseAndShowsNothingFound() throws Exception {
        ColorDatabaseActivity activity = open();
        activity.searchMenuItem.expandActionView();
        // Filtering runs on text change even without submit; the spaces, capitals and accent are
        // all ignored in matching "Maroon".
        activity.searchView.setQuery("  MAROÓN ", false);
        assertEquals(1, activity.colorAdapter.currentList.size());
        assertEquals("Maroon", activity.colorAdapter.currentList.get(0).getLocalizedName());
        // the hex is searched too
        activity.searchView.setQuery("#ff0000", false);
        assertEquals("Red", activity.colorAdapter.currentList.get(0).getLocalizedName());

        activity.searchView.setQuery("zzz", false);
        assertTrue(activity.colorAdapter.currentList.isEmpty());
        assertEquals(View.VISIBLE, activity.nothingFoundView.getVisibility());
        // The list is empty, but the header row still counts as one item.
        assertEquals(1, activity.colorAdapter.getItemCount());

        // another palette shows all its colours
        shadowOf(activity).clickMenuItem(R.id.color_palette);
        // Choosing material must clear the nothing-found state left by the search.
        activity.paletteDialog.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.mRecyclerView.getVisibility());
        assertEquals(View.GONE, activity.nothingFoundView.getVisibility());
    }

    @Test
    public void sharedTextIsSearchedInTheLoadedPalette() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), ColorDatabaseActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "navy");
        ColorDatabaseActivity activity = open(intent);
        // The shared text becomes the search query and filters the palette once it has loaded.
        assertEquals("navy", activity.searchView.getQuery().toString());
        assertEquals(1, activity.colorAdapter.currentList.size());
        assertEquals("Navy", activity.colorAdapter.currentList.get(0).getLocalizedName());
    }

    @Test
    public void sharedTextIntentWithoutTextShowsTheWholePalette() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), ColorDatabaseActivity.class)
                .setType("text/plain");
        ColorDatabaseActivity activity = open(intent);
        // Without EXTRA_TEXT nothing is filtered, so every colour of the palette is listed.
        assertEquals(activity.colorAdapter.palette.getColors().size(), activity.colorAdapter.currentList.size());
    }

    @Test
    public void headerButtonOpensThePaletteChooser() throws Exception {
        ColorDatabaseActivity activity = open();
        layout(activity.mRecyclerView);
        // The palette button sits on the header row at position 0.
        activity.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_palette).performClick();
        assertTrue(activity.paletteDialog.isShowing());
    }
}
