/*
 * Builds the palette chooser from a flat list of section headers and palette rows. create first
 * reads the built-in ids in PaletteRegistry's order and pairs each one with its colours from
 * PaletteRepository and a source line. It then appends the custom palettes under a second header
 * when the caller asks for them and the setting allows it. The adapter receives the current
 * paletteId to mark its row. A tap hands the row's id to the callback and dismisses the dialog,
 * and configure scrolls the shown list to the marked row.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The palette chooser: the built-in palettes and, when asked for and enabled in the settings, the
 * custom ones; the current palette is highlighted. Choosing a palette hands its id to the callback
 * and closes the dialog.
 */
public final class PaletteDialogs {
    public interface Callback {
        void onPaletteSelected(String paletteId);
    }

    private PaletteDialogs() {
    }

    public static AlertDialog create(Activity activity, boolean includeCustom, String paletteId, Callback callback) {
        PaletteRepository repository = PaletteRepository.getInstance(activity);
        // The registry map stays empty until loaded, so the loop below would add no built-in rows
        // without this call.
        PaletteRegistry.load(activity);
        ArrayList<PaletteListItem> items = new ArrayList<>();
        items.add(new PaletteHeader(activity.getString(R.string.palettes_header_built_in)));
        // The source lines are matched to the registry ids by position, so this array needs at
        // least as many entries as there are built-in ids.
        String[] sources = activity.getResources().getStringArray(R.array.color_database_sources);
        int index = 0;
        for (String id : PaletteRegistry.palettes.keySet()) {
            // getPalette returns null while the repository has not loaded this id; entry then
            // gives the row no colours.
            items.add(entry(repository.getPalette(id), id, false, PaletteRegistry.palettes.get(id), sources[index++]));
        }
        if (includeCustom && PreferenceStore.of(activity).isCustomPalettesEnabled()) {
            ArrayList<PaletteEntry> custom = repository.customSource.getItems();
            // The custom header is added only when at least one custom palette exists, so an empty
            // section never shows.
            if (!custom.isEmpty()) {
                items.add(new PaletteHeader(activity.getString(R.string.palettes_header_custom)));
                for (PaletteEntry palette : custom) {
                    // Custom rows hide the logo and pass a null summary, since they have no source
                    // line.
                    items.add(entry(palette, palette.getId(), true, palette.getLocalizedName(), null));
                }
            }
        }
        PaletteAdapter adapter = new PaletteAdapter(activity, items, paletteId);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.pref_color_palette_title)
                .setAdapter(adapter, (dialog, which) -> {
                    // The tapped item is cast to PaletteRow; only its paletteId reaches the
                    // callback.
                    callback.onPaletteSelected(((PaletteRow) adapter.getItem(which)).paletteId);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Flattens the palette's colours into ARGB ints in palette order, so a palette of 3 colours
     * gives an int[3] and a null palette gives an empty array.
     */
    private static PaletteRow entry(PaletteEntry palette, String id, boolean hideLogo, String title, String summary) {
        List<ColorEntry> colors = palette != null ? palette.getColors() : new ArrayList<>();
        int[] values = new int[colors.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = colors.get(i).getInt();
        }
        return new PaletteRow(id, values, hideLogo, title, summary);
    }

    /** After show(): scrolls the list to the current palette. */
    public static void configure(Dialog dialog) {
        ListView list = ((AlertDialog) dialog).getListView();
        if (list != null && list.getAdapter() instanceof PaletteAdapter) {
            // A negative selectedPosition is clamped to 0, so the list then stays at its first
            // row.
            list.setSelection(Math.max(((PaletteAdapter) list.getAdapter()).selectedPosition, 0));
        }
    }
}
