package unnamed;

import android.content.Intent;
import android.media.MediaActionSound;
import android.os.Build;
import android.view.View;

import melralor.colorpicker.activities.ColorDatabaseActivity;
import melralor.colorpicker.activities.ColorFullscreenActivity;
import melralor.colorpicker.activities.CustomPaletteEditActivity;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * The type picks the action and the class target must have. A mismatched pair throws
 * ClassCastException.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ButtonClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        MediaActionSound mediaActionSound;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            // App cases waiting for their screens (ColorDatabaseActivity, ColorFullscreenActivity,
            // CustomPaletteEditActivity, CustomPalettesActivity); they go back to
            // src/main/java/unnamed/ButtonClickListener.java when those compile.
            case 0:
                ColorDatabaseActivity colorDatabaseActivity = (ColorDatabaseActivity) ((ColorDatabaseHolder) target).task.activity;
                // The palette dialog opens only while insetsHelper is null. Otherwise the click
                // does nothing.
                if (colorDatabaseActivity.insetsHelper == null) {
                    colorDatabaseActivity.showPaletteDialog();
                    return;
                }
                return;
            case 1:
                int flags = ColorFullscreenActivity.DEFAULT_FLAGS;
                ((ColorFullscreenActivity) target).finish();
                return;
            case 2:
                PaletteEditHolder paletteEditHolder = (PaletteEditHolder) target;

                DebugLog.log("CustomPaletteEditAdapter", "buttonAddColor onClick");
                // Posted to the list's queue, so the add runs after this click returns.
                paletteEditHolder.adapter.recyclerView.post(new UpdateRunnable(19, paletteEditHolder));
                return;
            case 3:
                ColorViewHolder colorViewHolder = (ColorViewHolder) target;
                CustomPaletteEditAdapter customPaletteEditAdapter = colorViewHolder.adapter;
                AdapterNotifier adapterNotifier = customPaletteEditAdapter.notifier;

                DebugLog.log("CustomPaletteEditAdapter", "buttonDelete onClick");
                // A detached holder reports -1, which makes index negative and skips the delete.
                int position = colorViewHolder.getAdapterPosition();
                // the first adapter item is not a color, so color indices are shifted by one
                int index = position - 1;
                if (index >= 0) {
                    PaletteEntry paletteEntry = customPaletteEditAdapter.palette;
                    if (index < paletteEntry.getColors().size()) {
                        // The last color is never removed. It is replaced by a blank entry, so the
                        // row changes instead of disappearing.
                        if (paletteEntry.getColors().size() == 1) {
                            paletteEntry.getColors().clear();
                            paletteEntry.getColors().add(new ColorEntry(UUID.randomUUID().toString(), ""));
                            adapterNotifier.notifyItemRangeChanged(position, 1, null);
                        } else {
                            paletteEntry.getColors().remove(index);
                            adapterNotifier.notifyItemRangeRemoved(position, 1);
                            // Later rows shift up by one and are all refreshed. For example,
                            // position 3 with 6 items left refreshes 3 rows.
                            adapterNotifier.notifyItemRangeChanged(position, customPaletteEditAdapter.getItemCount() - position, null);
                        }
                        customPaletteEditAdapter.updateSaveState();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                CustomPalettesActivity customPalettesActivity = (CustomPalettesActivity) target;
                int defaultValue = CustomPalettesActivity.defaultValue;
                customPalettesActivity.editPaletteLauncher.launch(new Intent(customPalettesActivity.getApplicationContext(), (Class<?>) CustomPaletteEditActivity.class), null);
                return;
            // Any type other than 0 to 4 is treated as the save button of ImageActivity.
        }
    }
}
