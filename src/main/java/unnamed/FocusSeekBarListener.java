/*
 * Keeps the manual focus slider and the camera in step: each progress change, from the user or
 * from code, relabels the focus value and re-applies the camera options.
 */
package unnamed;

import android.widget.SeekBar;

import melralor.colorpicker.activities.MainActivity;

/** The manual focus slider: label and capture options follow the progress. */
public final class FocusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    /**
     * Passed to every label update; it is fixed when the listener is made.
     */
    public final boolean physicalUnits;

    public FocusSeekBarListener(MainActivity activity, boolean physicalUnits) {
        this.activity = activity;
        this.physicalUnits = physicalUnits;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateFocusLabel(progress, physicalUnits);
        activity.updateCameraInteropOptions();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
