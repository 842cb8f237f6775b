package unnamed;

import android.view.View;

import melralor.colorpicker.activities.MainActivity;

/** Keeps the analyzer's sample centre at the centre of the laid-out preview, where the sample area sits. */
public final class PreviewLayoutListener implements View.OnLayoutChangeListener {
    public final int type;
    public final MainActivity activity;

    public PreviewLayoutListener(int type, MainActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.sampleAreaCenterX = (right - left) / 2;
        activity.sampleAreaCenterY = (bottom - top) / 2;
    }
}
