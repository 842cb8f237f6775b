/*
 * Handles the main screen's camera sliders. Type 0 refreshes the exposure label and any other type
 * refreshes the white balance label; both then make the activity re-apply its camera interop
 * options. Touch start and stop are ignored, and fromUser is not checked, so every progress change
 * applies at once, whether it comes from the user or from code.
 */
package unnamed;

import android.widget.SeekBar;

import melralor.colorpicker.activities.MainActivity;

/** The exposure (type 0) and white balance (type 1) sliders. */
public final class CameraSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final int type;

    public CameraSeekBarListener(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (type == 0) {
            activity.updateExposureLabel(progress);
        } else {
            activity.updateWhiteBalanceLabel(progress);
        }
        activity.updateCameraInteropOptions();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
