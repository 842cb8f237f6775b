package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.davemorrissey.labs.subscaleview.ImageSource;

import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.helpers.AppLog;

import java.io.InputStream;

/**
 * Runs on the main thread once the image size is known: decodes the image upright and, when it
 * is larger than 4096 px on a side, scaled to scaledWidth x scaledHeight. The image view shows
 * that same bitmap (cached: the screen keeps it for sampling), so its source coordinates are the bitmap's pixels that the sampler reads.
 * An image that cannot be decoded ends the screen as a load error.
 */
public final class ImageSizeTask implements Runnable {
    public final ImageActivity activity;
    public final Uri uri;
    public final int scaledWidth;
    public final int scaledHeight;
    public final int width;
    public final int height;
    public final boolean needScaling;

    public ImageSizeTask(ImageActivity activity, Uri uri, int scaledWidth, int scaledHeight, int width, int height, boolean needScaling) {
        this.activity = activity;
        this.uri = uri;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.width = width;
        this.height = height;
        this.needScaling = needScaling;
    }

    @Override
    public final void run() {
        AppLog.log("ImageActivity", "image size: " + width + "x" + height + ", needScaling: " + needScaling);
        try {
            Bitmap bitmap;
            int orientation;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("Image cannot be decoded");
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            if (needScaling) {
                matrix.postScale((float) scaledWidth / width, (float) scaledHeight / height);
            }
            if (!matrix.isIdentity()) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            activity.sourceBitmap = bitmap;
            activity.imageView.setImage(ImageSource.cachedBitmap(bitmap));
        } catch (Exception e) {
            AppLog.logException(e);
            new ImageActivityTask(activity, 0).run();
        }
    }
}
