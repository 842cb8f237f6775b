/*
 * Runnable that does one of two MainActivity jobs, chosen by taskType: type 0 starts the
 * activity's camera features, and any other type fits the square sample area view to the stored
 * sampleAreaSize. The resize path reads and writes the activity's fields directly and calls
 * setLayoutParams, so it has to run on the thread that owns the view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.MainActivity;
import melralor.colorpicker.models.SampleAreaShape;

public final class MainActivityTask implements Runnable {
    public final int taskType;
    public final MainActivity activity;

    public MainActivityTask(MainActivity task, int type) {
        this.taskType = type;
        this.activity = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                this.activity.initCameraFeatures();
                return;
            default:
                MainActivity mainActivity = this.activity;
                float size = mainActivity.sampleAreaSize;
                View view = mainActivity.sampleAreaView;
                // A zero size means no size is stored yet, so the view's current width is adopted
                // and the view is not resized.
                if (size == 0.0f) {
                    mainActivity.sampleAreaSize = view.getWidth();
                } else {
                    int minSize = Math.round(mainActivity.minSampleAreaSize);
                    int maxSize = mainActivity.screenWidth;
                    int requestedSize = Math.round(size);
                    int dimensionPixelSize;
                    // The crosshair shape ignores the requested size and always uses the default
                    // dimension resource, which then replaces the stored size.
                    if (mainActivity.sampleAreaShape == SampleAreaShape.CROSSHAIR) {
                        dimensionPixelSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.sample_area_default_size);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = dimensionPixelSize;
                            layoutParams.height = dimensionPixelSize;
                            view.setLayoutParams(layoutParams);
                        }
                    } else {
                        // Clamps the size into minSize to screenWidth: with a minimum of 40, a
                        // width of 1080 and a request of 1501, the result is 1080. If screenWidth
                        // is below minSize, minSize wins because max is applied last.
                        dimensionPixelSize = Math.max(minSize, Math.min(requestedSize, maxSize));
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = dimensionPixelSize;
                            layoutParams.height = dimensionPixelSize;
                            view.setLayoutParams(layoutParams);
                        }
                    }
                    mainActivity.sampleAreaSize = dimensionPixelSize;
                }
                return;
        }
    }
}
