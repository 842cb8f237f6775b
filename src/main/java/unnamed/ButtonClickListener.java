package unnamed;

import android.media.MediaActionSound;
import android.os.Build;
import android.view.View;

import melralor.colorpicker.activities.ImageActivity;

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
            // Cases 0 to 4 wait in src/unused/java/unnamed/ButtonClickListener.java for their screens.
            // Any type other than 0 to 4 is treated as the save button of ImageActivity.
            default:
                ImageActivity imageActivity = (ImageActivity) target;
                if (imageActivity.hapticFeedbackEnabled) {
                    AudioSessionFactory.performHaptic(v);
                }
                if (imageActivity.shutterSoundEnabled) {
                    CameraSoundPlayer cameraSoundPlayer = CameraSoundPlayer.getInstance(imageActivity);
                    // This throws NullPointerException if getInstance returned null.
                    cameraSoundPlayer.getClass();
                    Logger2.log("CameraSoundManager", "playShutterSound");
                    mediaActionSound = (MediaActionSound) cameraSoundPlayer.sound;
                    if (mediaActionSound != null) {
                        mediaActionSound.play(0);
                    }
                }
                int sdkInt = Build.VERSION.SDK_INT;
                // Screenshots are taken only on API level 29 or higher, even when enabled.
                if (imageActivity.screenshotEnabled && sdkInt >= 29) {
                    ScreenshotUtil.takeScreenshot(imageActivity);
                }
                if (imageActivity.copyToClipboardEnabled) {
                    ColorUtils2.copyToClipboard(imageActivity, ColorFormat.toHex(imageActivity.selectedColor), false);
                }
                HistoryRepository companion = HistoryRepository.getInstance(imageActivity);
                int color = imageActivity.selectedColor;
                String paletteId = imageActivity.paletteName;
                ((ExecutorService) companion.executor).execute(new SaveColorTask(color, 2, companion, imageActivity, paletteId));
                StringBuilder sb = new StringBuilder("buttonSaveColor onClick, currentColor: ");
                sb.append(ColorFormat.toHex(imageActivity.selectedColor));
                sb.append(", selectedPaletteId: ");
                sb.append(imageActivity.paletteName);
                sb.append(", shutterSound: ");
                sb.append(imageActivity.shutterSoundEnabled);
                sb.append(", takeScreenshot: ");
                sb.append(imageActivity.screenshotEnabled);

                Logger2.log("ImageActivity", sb.toString());
                return;
        }
    }
}
