package unnamed;

import android.view.View;

import melralor.colorpicker.activities.ImageActivity;

/**
 * Layout-change listeners by type: 1 samples ImageActivity's colour again when its loaded image
 * view is laid out anew (the sample area then covers other pixels).
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int type;
    public final Object target;

    public LayoutChangeListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (type) {
            default:
                ImageActivity activity = (ImageActivity) target;
                if (activity.isLoaded) {
                    activity.updateSampleArea(true);
                }
        }
    }
}
