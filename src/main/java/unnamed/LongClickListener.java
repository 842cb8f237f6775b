/*
 * Starts multi-selection from a long press on a row. The activity's actionMode field tells whether
 * the mode is open. The mode is started only while the field is null, so later long presses just
 * toggle more rows. Returning true consumes the press, so no click follows.
 */
package unnamed;

import android.view.View;

import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;

/**
 * A row long click of ColorListAdapter: opens the screen's action mode (1 custom palettes,
 * 2 history) if it is not open, then toggles the row's selection.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final ColorListAdapter adapter;
    public final Object entry;
    public final int kind;

    public LongClickListener(ColorListAdapter adapter, Object entry, int kind) {
        this.adapter = adapter;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 1: {
                CustomPalettesActivity activity = (CustomPalettesActivity) ((PaletteHost) adapter.host).activity;
                if (activity.actionMode == null) {
                    // For kind 1 the kind is passed to PaletteActionModeCallback, and adapter.host
                    // is the PaletteHost that it casts back to reach this activity; its
                    // onDestroyActionMode sets actionMode back to null.
                    activity.actionMode = activity.startSupportActionMode(new PaletteActionModeCallback(kind, adapter.host));
                }
                adapter.togglePaletteEntry((PaletteEntry) entry);
                break;
            }
            default: {
                HistoryActivity activity = (HistoryActivity) ((HistoryHost) adapter.host).activity;
                if (activity.actionMode == null) {
                    activity.actionMode = activity.startSupportActionMode(new CallbackAdapter(adapter.host));
                }
                adapter.toggleHistoryEntry((HistoryEntry) entry);
                break;
            }
        }
        return true;
    }
}
