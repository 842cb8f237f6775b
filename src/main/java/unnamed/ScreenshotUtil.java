/*
 * Captures the activity's window into a bitmap with PixelCopy and saves bitmaps as JPEGs in the
 * shared Pictures collection through MediaStore. takeScreenshot prepares the root view: when a
 * camera preview exists, it grabs that preview's frame and makes the root background transparent.
 * It then hands both bitmaps and the old background to a ScreenshotCopyListener, whose callback
 * runs on the main thread through mainHandler. save writes through a pending MediaStore record,
 * publishes it only after the bytes are written, and deletes it on failure.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.PixelCopy;
import android.view.View;

import androidx.camera.view.PreviewView;

import melralor.colorpicker.R;
import melralor.colorpicker.helpers.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ScreenshotUtil {
    /**
     * Path relative to shared storage, "Pictures/Color Picker/" with a trailing separator, as
     * MediaStore's RELATIVE_PATH column expects.
     */
    public static final String relativePath =
            Environment.DIRECTORY_PICTURES + File.separator + "Color Picker" + File.separator;
    /**
     * Locale.ROOT keeps the digits and format the same whatever the device locale is.
     */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT);
    /**
     * Runs submitted tasks one at a time, in submission order, on one background thread.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor();
    /**
     * Callbacks posted through this handler run on the UI thread.
     */
    public static final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * Names have one-second resolution, so two screenshots in the same second get the same display
     * name, for example Screenshot_yyyyMMdd-HHmmss.jpg with identical digits.
     */
    public static String createFileName() {
        long time = System.currentTimeMillis();

        Date date = new Date(time);

        return "Screenshot_" + dateFormat.format(date) + ".jpg";
    }
    
    /**
     * Takes ownership of the bitmap, which is recycled in every case, so callers must not touch it
     * afterwards; failures are logged, not thrown.
     */
    public static void save(Context context, Bitmap bitmap) {
        AppLog.log("ScreenshotUtil", "save");

        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;

        try {
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.DISPLAY_NAME, createFileName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            // Keep the entry pending until the image has been written
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            uri = resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
            // A null uri means no record was created, so the catch block has nothing to delete.
            if (uri == null) throw new IOException("Failed to create MediaStore record");

            try (OutputStream stream = resolver.openOutputStream(uri)) {
                if (stream == null) throw new IOException("Failed to open output stream");
                // JPEG at quality 95; compress returns false instead of throwing, so that case is
                // turned into an exception here.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream))
                    throw new IOException("Failed to compress bitmap");
                stream.flush();
            }

            // Clearing the values makes the update change only IS_PENDING, which makes the
            // finished image visible to other apps.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
            AppLog.logException(e);

            // Removes the half-written pending record so no empty entry is left in the gallery.
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {}
            }
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Fires an asynchronous capture and returns at once; the result arrives later in the listener
     * on the main thread.
     */
    public static void takeScreenshot(final Activity activity) {
        AppLog.log("ScreenshotUtil", "takeAsync");

        View view = activity.getWindow().getDecorView().getRootView();

        // Skips views that have not been laid out, since a zero-sized bitmap cannot be created.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return;

        PreviewView cameraPreview = activity.findViewById(R.id.camera_preview);
        // Only the presence of the view is checked, not whether it is actually shown on screen.
        boolean isCameraPreviewVisible = cameraPreview != null;
        Bitmap cameraPreviewBitmap = null;
        Drawable previousBackground = null;

        if (isCameraPreviewVisible) {
            // The preview frame is captured separately, and the root is made transparent so those
            // window pixels stay see-through; the listener gets the old background to restore it.
            cameraPreviewBitmap = cameraPreview.getBitmap();
            previousBackground = view.getBackground();
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The copy rectangle covers the root view at its on-screen position.
        Rect screenshotRect = new Rect(
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight()
        );

        try {
            PixelCopy.request(
                    activity.getWindow(),
                    screenshotRect,
                    bitmap,
                    new ScreenshotCopyListener(
                            isCameraPreviewVisible,
                            view,
                            previousBackground,
                            cameraPreview,
                            cameraPreviewBitmap,
                            bitmap,
                            activity
                    ),
                    mainHandler
            );
        } catch (Exception e) {
            // The listener will not run after a failed request, so the background is restored and
            // both bitmaps are freed here.
            AppLog.logException(e);

            if (isCameraPreviewVisible) view.setBackground(previousBackground);
            if (cameraPreviewBitmap != null) cameraPreviewBitmap.recycle();
            bitmap.recycle();
        }
    }
}
