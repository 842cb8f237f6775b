/*
 * Finishes a screenshot once PixelCopy reports on the window copy held in bitmap. When
 * cameraPreviewBitmap is given, it is a separately captured preview frame. This listener ends the
 * life of both input bitmaps: it recycles them on failure, and on success it recycles any it
 * merged. The finished bitmap is saved on ScreenshotUtil's executor rather than the calling
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.PixelCopy;
import android.view.View;

import androidx.camera.view.PreviewView;

import melralor.colorpicker.helpers.AppLog;

/**
 * The end of ScreenshotUtil.takeScreenshot: the root view gets its background back; on success
 * the camera preview's frame (which a window copy does not hold) is drawn under the copied window
 * at the preview's place, and the result is saved off the main thread.
 */
public final class ScreenshotCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final boolean isCameraPreviewVisible;
    public final View view;
    public final Drawable previousBackground;
    public final PreviewView cameraPreview;
    public final Bitmap cameraPreviewBitmap;
    public final Bitmap bitmap;
    public final Activity activity;

    public ScreenshotCopyListener(boolean isCameraPreviewVisible, View view, Drawable previousBackground, PreviewView cameraPreview,
            Bitmap cameraPreviewBitmap, Bitmap bitmap, Activity activity) {
        this.isCameraPreviewVisible = isCameraPreviewVisible;
        this.view = view;
        this.previousBackground = previousBackground;
        this.cameraPreview = cameraPreview;
        this.cameraPreviewBitmap = cameraPreviewBitmap;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        // The background is put back before the result is checked, so it is restored on failure
        // too.
        if (isCameraPreviewVisible) {
            view.setBackground(previousBackground);
        }
        if (copyResult != PixelCopy.SUCCESS) {
            AppLog.log("ScreenshotUtil", "PixelCopy failed: " + copyResult);
            // Nothing is saved after a failed copy, so both inputs are recycled here.
            bitmap.recycle();
            if (cameraPreviewBitmap != null) {
                cameraPreviewBitmap.recycle();
            }
            return;
        }
        Bitmap result = bitmap;
        if (cameraPreviewBitmap != null) {
            // The merged image has the window copy's size, so a preview frame larger than the
            // window is cut off at the edges.
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int[] viewLocation = new int[2];
            int[] previewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);
            cameraPreview.getLocationOnScreen(previewLocation);
            // This converts the preview's screen position into the root view's coordinates: a view
            // at (0, 80) and a preview at (0, 200) draw the frame at (0, 120).
            canvas.drawBitmap(cameraPreviewBitmap, previewLocation[0] - viewLocation[0], previewLocation[1] - viewLocation[1], null);
            // The window copy is drawn over the frame, so the frame shows only where the copied
            // pixels are transparent.
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Only the merged inputs are recycled; without a preview frame, result is bitmap
            // itself and must stay alive for the save.
            cameraPreviewBitmap.recycle();
            bitmap.recycle();
        }
        // An effectively final copy lets the lambda capture the result.
        Bitmap screenshot = result;
        ScreenshotUtil.executor.execute(() -> ScreenshotUtil.save(activity, screenshot));
    }
}
