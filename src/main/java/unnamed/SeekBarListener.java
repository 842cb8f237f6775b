/*
 * Rebuilds the colour from all three RGB sliders on every move the user makes and refreshes the
 * display. The costlier similar-colour update waits until the touch ends. kind is stored but not
 * read.
 */
package unnamed;

import android.graphics.Color;
import android.widget.SeekBar;

import melralor.colorpicker.activities.ColorDetailsActivity;

/** Kind 0: colour details' RGB sliders edit the colour; the similar colours follow on release. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final ColorDetailsActivity activity;

    public SeekBarListener(int kind, ColorDetailsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false, so updating the sliders
        // programmatically does not feed back into the colour.
        if (fromUser) {
            // All three sliders are read, not only the one that moved; for example 255, 128, 0
            // gives 0xFFFF8000.
            activity.currentColor = Color.rgb(activity.redSeekBar.getProgress(), activity.greenSeekBar.getProgress(), activity.blueSeekBar.getProgress());
            activity.updateColor();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs once per drag, and also after a single tap on a slider.
        activity.updateSimilarColors();
    }
}
