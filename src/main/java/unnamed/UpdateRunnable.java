package unnamed;

import melralor.colorpicker.models.ColorEntry;

import java.util.UUID;

/**
 * Kind 19: adds a blank colour at the end of the edited palette and scrolls to it.
 */
public final class UpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        CustomPaletteEditAdapter adapter = ((AddColorViewHolder) target).adapter;
        adapter.palette.getColors().add(new ColorEntry(UUID.randomUUID().toString(), ""));
        // Position 0 is the title row, so the new colour's row is its count.
        adapter.notifyItemInserted(adapter.palette.getColors().size());
        adapter.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        adapter.updateSaveState();
    }
}
