package unnamed;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.helpers.AppLog;

/**
 * The image view's events: once ready, the saved zoom and pan come back, the progress bar goes
 * and the first colour is sampled; a load error ends the screen as ImageActivityTask 0 does.
 */
public final class ImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
    public final ImageActivity activity;
    public final ImageViewState state;

    public ImageEventListener(ImageActivity activity, ImageViewState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void onReady() {
        if (state != null) {
            activity.imageView.setScaleAndCenter(state.getScale(), state.getCenter());
        }
        activity.progressBar.setVisibility(android.view.View.GONE);
        activity.isLoaded = true;
        activity.updateSampleArea(true);
    }

    @Override
    public final void onImageLoadError(Exception e) {
        AppLog.logException(e);
        new ImageActivityTask(activity, 0).run();
    }
}
