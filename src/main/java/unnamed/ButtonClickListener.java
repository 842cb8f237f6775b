/*
 * Routes clicks from several screens through one listener class. The int type fixed at
 * construction picks a branch, and target is cast to whatever that branch expects. Types 0 to 4
 * open a palette dialog, close a fullscreen screen, add or delete a palette color, or launch the
 * palette editor. Every other type saves the image screen's selected color. Deletion edits the
 * adapter's palette list in place, then sends matching change notifications.
 */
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
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.util.UUID;

public final class ButtonClickListener implements View.OnClickListener {

    public final int type;
    /**
     * Must be an instance of the class the chosen branch casts to; a mismatch throws
     * ClassCastException on the first click.
     */
    public final Object target;

    public ButtonClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        MediaActionSound mediaActionSound;
        switch (type) {
            case 0:
                // The activity is reached through the adapter's click callback, so target must be
                // a ColorDatabaseAdapter here.
                ColorDatabaseActivity colorDatabaseActivity = (ColorDatabaseActivity) ((ColorDatabaseAdapter) target).clickCallback.activity;
                // The palette dialog opens only while actionModeCallback is null. Otherwise the click
                // does nothing.
                if (colorDatabaseActivity.actionModeCallback == null) {
                    colorDatabaseActivity.showPaletteDialog();
                    return;
                }
                return;
            case 1:
                ((ColorFullscreenActivity) target).finish();
                return;
            case 2:
                AddColorViewHolder addColorHolder = (AddColorViewHolder) target;

                AppLog.log("CustomPaletteEditAdapter", "buttonAddColor onClick");
                // Posting to the recycler view runs the update later on its message queue instead
                // of inside this click.
                addColorHolder.adapter.recyclerView.post(new UpdateRunnable(19, addColorHolder));
                return;
            case 3:
                PaletteColorViewHolder colorViewHolder = (PaletteColorViewHolder) target;
                CustomPaletteEditAdapter customPaletteEditAdapter = colorViewHolder.adapter;

                AppLog.log("CustomPaletteEditAdapter", "buttonDelete onClick");
                // An unbound holder reports -1 here, giving index -2, which the check below
                // rejects with no change.
                int position = colorViewHolder.getAdapterPosition();
                // the first adapter item is not a color, so color indices are shifted by one
                int index = position - 1;
                if (index >= 0) {
                    PaletteEntry paletteEntry = customPaletteEditAdapter.palette;
                    if (index < paletteEntry.getColors().size()) {
                        // The last color is replaced by a fresh entry with a random id instead of
                        // being removed, so the palette keeps one item and the row is rebound;
                        // e.g. one color at position 1 gives index 0, cleared and refilled.
                        if (paletteEntry.getColors().size() == 1) {
                            paletteEntry.getColors().clear();
                            paletteEntry.getColors().add(new ColorEntry(UUID.randomUUID().toString(), ""));
                            customPaletteEditAdapter.notifyItemRangeChanged(position, 1, null);
                        } else {
                            paletteEntry.getColors().remove(index);
                            customPaletteEditAdapter.notifyItemRangeRemoved(position, 1);
                            // Rows after the removed one move up, so every row from position to
                            // the end is rebound; with 5 items left and position 2, that is 3
                            // rows.
                            customPaletteEditAdapter.notifyItemRangeChanged(position, customPaletteEditAdapter.getItemCount() - position, null);
                        }
                        customPaletteEditAdapter.updateSaveState();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                CustomPalettesActivity customPalettesActivity = (CustomPalettesActivity) target;
                customPalettesActivity.editPaletteLauncher.launch(new Intent(customPalettesActivity.getApplicationContext(), CustomPaletteEditActivity.class), null);
                return;
            // Any type other than 0 to 4 lands here, so target must then be an ImageActivity.
            default:
                ImageActivity imageActivity = (ImageActivity) target;
                if (imageActivity.hapticFeedbackEnabled) {
                    HapticFeedback.performHaptic(v);
                }
                if (imageActivity.shutterSoundEnabled) {
                    CameraSoundPlayer cameraSoundPlayer = CameraSoundPlayer.getInstance(imageActivity);
                    // Throws NullPointerException if getInstance returned null; otherwise it has
                    // no effect.
                    cameraSoundPlayer.getClass();
                    AppLog.log("CameraSoundManager", "playShutterSound");
                    mediaActionSound = (MediaActionSound) cameraSoundPlayer.sound;
                    if (mediaActionSound != null) {
                        mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
                    }
                }
                int sdkInt = Build.VERSION.SDK_INT;
                // The screenshot is taken only on API level 29 and up, even when the setting is
                // on.
                if (imageActivity.screenshotEnabled && sdkInt >= Build.VERSION_CODES.Q) {
                    ScreenshotUtil.takeScreenshot(imageActivity);
                }
                if (imageActivity.copyToClipboardEnabled) {
                    UiUtils.copyToClipboard(imageActivity, ColorFormat.toHex(imageActivity.selectedColor), false);
                }
                HistoryRepository historyRepository = HistoryRepository.getInstance(imageActivity);
                int color = imageActivity.selectedColor;
                String paletteId = imageActivity.paletteId;
                // The save runs on the repository's executor, so the log below is written without
                // waiting for it.
                historyRepository.executor.execute(new SaveColorTask(color, 2, historyRepository, imageActivity, paletteId));
                StringBuilder sb = new StringBuilder("buttonSaveColor onClick, currentColor: ");
                sb.append(ColorFormat.toHex(imageActivity.selectedColor));
                sb.append(", selectedPaletteId: ");
                sb.append(imageActivity.paletteId);
                sb.append(", shutterSound: ");
                sb.append(imageActivity.shutterSoundEnabled);
                sb.append(", takeScreenshot: ");
                sb.append(imageActivity.screenshotEnabled);

                AppLog.log("ImageActivity", sb.toString());
                return;
        }
    }
}
