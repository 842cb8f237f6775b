package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import melralor.colorpicker.activities.CustomPaletteEditActivity;

import java.util.Collections;

/**
 * Drags colour rows of the palette editor up and down (long press) among the colour rows; the
 * rows are renumbered when the drag ends.
 */
public final class PaletteDragCallback extends ItemTouchHelper.Callback {
    public final CustomPaletteEditActivity activity;

    public PaletteDragCallback(CustomPaletteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getItemViewType() == 1 ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (target.getItemViewType() != 1) {
            return false;
        }
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Position 0 is the title row, so colour i sits at position i + 1.
        Collections.swap(activity.editAdapter.palette.getColors(), from - 1, to - 1);
        activity.editAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        CustomPaletteEditAdapter adapter = activity.editAdapter;
        adapter.notifyItemRangeChanged(1, adapter.palette.getColors().size(), "UPDATE_ORDER");
        adapter.updateSaveState();
    }
}
