package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.PixelCopy;
import android.view.View;

import androidx.camera.view.PreviewView;

/**
 * Finishes ScreenshotUtil.takeScreenshot: puts the window's background back and, when the copy
 * worked, draws the window over the camera preview's own frame and saves the result off the main
 * thread.
 */
public final class ScreenshotCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    private final boolean isCameraPreviewVisible;
    private final View view;
    private final Drawable previousBackground;
    private final PreviewView cameraPreview;
    private final Bitmap cameraPreviewBitmap;
    private final Bitmap bitmap;
    private final Activity activity;

    public ScreenshotCopyListener(boolean isCameraPreviewVisible, View view, Drawable previousBackground,
                                  PreviewView cameraPreview, Bitmap cameraPreviewBitmap, Bitmap bitmap, Activity activity) {
        this.isCameraPreviewVisible = isCameraPreviewVisible;
        this.view = view;
        this.previousBackground = previousBackground;
        this.cameraPreview = cameraPreview;
        this.cameraPreviewBitmap = cameraPreviewBitmap;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        if (isCameraPreviewVisible) {
            view.setBackground(previousBackground);
        }
        if (copyResult != PixelCopy.SUCCESS) {
            Logger2.log("ScreenshotUtil", "copy failed: " + copyResult);
            bitmap.recycle();
            if (cameraPreviewBitmap != null) {
                cameraPreviewBitmap.recycle();
            }
            return;
        }
        Bitmap result = bitmap;
        if (cameraPreviewBitmap != null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int[] location = new int[2];
            cameraPreview.getLocationInWindow(location);
            canvas.drawBitmap(cameraPreviewBitmap, location[0], location[1], null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            cameraPreviewBitmap.recycle();
            bitmap.recycle();
        }
        Bitmap screenshot = result;
        ScreenshotUtil.executor.execute(() -> ScreenshotUtil.save(activity, screenshot));
    }
}
