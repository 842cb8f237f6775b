package unnamed;

import android.widget.Toast;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.ImageActivity;

/**
 * Main-thread steps of ImageActivity; type 0: the image could not be loaded, so the screen says so
 * and closes.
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
            default:
                Toast.makeText(activity, R.string.message_image_load_error, Toast.LENGTH_LONG).show();
                activity.finish();
        }
    }
}
