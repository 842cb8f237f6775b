package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.models.SampleAreaShape;

/**
 * Main-thread steps of ImageActivity. Type 0: the image could not be loaded, so the screen says so
 * and closes. Type 1, posted on resume: sizes the sample area as MainActivityTask does for the
 * camera screen, then samples again once the image is loaded (the shape may have changed).
 */
public final class ImageActivityTask implements Runnable {
    public final ImageActivity activity;
    public final int type;

    public ImageActivityTask(ImageActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                Toast.makeText(activity, R.string.message_image_load_error, Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            default:
                View view = activity.sampleArea;
                // A size of 0 means nothing has been measured yet: the view's width is recorded.
                if (activity.sampleAreaSize == 0.0f) {
                    activity.sampleAreaSize = view.getWidth();
                } else {
                    int size = activity.sampleAreaShape == SampleAreaShape.CROSSHAIR
                            ? view.getResources().getDimensionPixelSize(R.dimen.sample_area_default_size)
                            : Math.max(Math.round(activity.sampleAreaMinSize), Math.min(Math.round(activity.sampleAreaSize), activity.screenWidth));
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        params.width = size;
                        params.height = size;
                        view.setLayoutParams(params);
                    }
                    activity.sampleAreaSize = size;
                }
                if (activity.isLoaded) {
                    activity.updateSampleArea(true);
                }
        }
    }
}
