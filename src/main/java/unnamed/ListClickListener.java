package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.activities.ColorDetailsActivity;
import melralor.colorpicker.activities.CustomPaletteEditActivity;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.models.ColorDisplayable;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;

/**
 * A row click of ColorListAdapter. While the action mode is open it toggles the row's selection
 * (the mode ends with the last one). Otherwise it keeps the row's position in adapter.editPosition and opens
 * it: 0 a custom palette in the editor, 2 a history colour in the details screen. Both results
 * replace the row at adapter.editPosition.
 */
public final class ListClickListener implements View.OnClickListener {
    public final int kind;
    public final ColorListAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final Object entry;

    public ListClickListener(int kind, ColorListAdapter adapter, RecyclerView.ViewHolder holder, Object entry) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                CustomPalettesActivity activity = (CustomPalettesActivity) ((PaletteHost) adapter.host).activity;
                if (activity.actionMode != null) {
                    adapter.togglePaletteEntry((PaletteEntry) entry);
                    if (((java.util.ArrayList) adapter.data).isEmpty()) {
                        activity.actionMode.finish();
                    }
                    return;
                }
                adapter.editPosition = holder.getBindingAdapterPosition();
                Intent intent = new Intent(activity, CustomPaletteEditActivity.class);
                intent.putExtra("customPalette", (PaletteEntry) entry);
                activity.newPaletteLauncher.launch(intent, null);
                break;
            }
            default: {
                HistoryActivity activity = (HistoryActivity) ((HistoryHost) adapter.host).activity;
                if (activity.actionMode != null) {
                    adapter.toggleHistoryEntry((HistoryEntry) entry);
                    if (adapter.items.isEmpty()) {
                        activity.actionMode.finish();
                    }
                    return;
                }
                adapter.editPosition = holder.getBindingAdapterPosition();
                Intent intent = new Intent(activity, ColorDetailsActivity.class);
                intent.putExtra("colorDisplayable", ColorDisplayable.from((HistoryEntry) entry));
                activity.openEditorLauncher.launch(intent, null);
                break;
            }
        }
    }
}
