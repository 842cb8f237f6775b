/*
 * Handles the main screen's two buttons. Type 0 asks for camera permission through the activity's
 * launcher. Any other type saves the current colour. Haptic feedback, shutter sound, screenshot
 * and clipboard copy each run only if the activity's matching setting is on. The save itself then
 * runs on the history repository's executor rather than in the click.
 */
package unnamed;

import android.Manifest;
import android.media.MediaActionSound;
import android.os.Build;
import android.view.View;

import melralor.colorpicker.activities.MainActivity;
import melralor.colorpicker.helpers.AppLog;


/**
 * Clicks of the main screen: type 0 the grant-camera-access button, 1 the save button.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int type;

    public MainClickListener(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 0) {
            activity.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
            return;
        }
        if (activity.isHapticFeedbackEnabled) {
            HapticFeedback.performHaptic(v);
        }
        if (activity.isShutterSoundEnabled) {
            // The shared player's sound may be null, and then nothing plays.
            MediaActionSound sound = (MediaActionSound) CameraSoundPlayer.getInstance(activity).sound;
            if (sound != null) {
                sound.play(MediaActionSound.SHUTTER_CLICK);
            }
        }
        // Screenshots are taken only on API level 29 or higher, even when enabled.
        if (activity.isScreenshotEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ScreenshotUtil.takeScreenshot(activity);
        }
        if (activity.isCopyToClipboardEnabled) {
            UiUtils.copyToClipboard(activity, ColorFormat.toHex(activity.currentColor), false);
        }
        // The current colour and palette are read now and passed into the task, so the saved
        // values are those at click time even if they change before the task runs.
        HistoryRepository repository = HistoryRepository.getInstance(activity);
        repository.executor.execute(
                new SaveColorTask(activity.currentColor, 1, repository, activity, activity.colorPalette));
        AppLog.log("MainActivity", "buttonSaveColor onClick, currentColor: " + ColorFormat.toHex(activity.currentColor)
                + ", selectedPaletteId: " + activity.colorPalette);
    }
}
