/*
 * Runs the contextual action mode on the custom palettes screen. Creating the mode inflates the
 * context menu. A delete click takes each selected palette in the adapter's data list out of the
 * adapter's items and notifies the adapter. Destroying the mode clears the activity's actionMode,
 * rebinds the selected rows and empties the selection. Both click and destroy cast value to
 * PaletteHost and its activity to CustomPalettesActivity.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;

/**
 * The custom palettes' action mode (delete the selected palettes); value holds the screen's
 * PaletteHost.
 */
public final class PaletteActionModeCallback implements ActionMode.Callback {

    public final int kind;

    public PaletteActionModeCallback(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object value;

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu did not change and needs no refresh.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        CustomPalettesActivity activity = (CustomPalettesActivity) ((PaletteHost) value).activity;
        // With nothing selected the click is reported as unhandled and the mode stays open.
        if (((ArrayList) activity.palettesAdapter.data).isEmpty()) {
            return false;
        }
        if (item.getItemId() == R.id.delete) {
            ColorListAdapter palettesAdapter = activity.palettesAdapter;
            ArrayList<PaletteEntry> data = (ArrayList<PaletteEntry>)palettesAdapter.data;
            ArrayList items = palettesAdapter.items;

            if (data != null && !data.isEmpty()) {
                for (PaletteEntry next : data) {
                    // An entry no longer in the shown list gives -1 and is skipped.
                    int indexOf = items.indexOf(next);
                    if (indexOf != -1) {
                        items.remove(indexOf);

                        // Rows after the removed one each move up one place, so they are rebound
                        // too: with 5 items and removal at index 1, 4 remain and rows 1 to 3 are
                        // notified.
                        palettesAdapter.notifyItemRangeRemoved(indexOf, 1);
                        int shiftedCount = items.size() - indexOf;
                        if (shiftedCount > 0) {
                            palettesAdapter.notifyItemRangeChanged(indexOf, shiftedCount, null);
                        }
                    }
                }
                palettesAdapter.notifyPalettesChanged();
            }
        }
        // Any handled click, delete or not, ends the mode, which runs onDestroyActionMode and
        // clears the selection.
        activity.actionMode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode){
        CustomPalettesActivity activity = (CustomPalettesActivity) ((PaletteHost) value).activity;
        activity.actionMode = null;
        ColorListAdapter adapter = activity.palettesAdapter;

        ArrayList<PaletteEntry> data = (ArrayList<PaletteEntry>) adapter.data;
        int indexOf;
        for (PaletteEntry next : data) {
            indexOf = adapter.items.indexOf(next);
            // Each selected row is rebound with a payload that the adapter's binding can check to
            // skip its change animation.
            adapter.notifyItemRangeChanged(indexOf, 1, "PAYLOAD_SKIP_ANIMATION");
        }
        // The selection is cleared only after the loop, because the loop iterates this same list.
        data.clear();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_custom_palettes_context, menu);
        return true;
    }
}
