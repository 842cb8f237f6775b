/*
 * Samples the colour under the main screen's sample area from CameraX analysis frames. analyze
 * skips frames that arrive sooner than refreshRate allows. It maps the area's centre from
 * preview-view coordinates into frame pixels, accounting for the fill scaling, front-camera
 * mirroring and frame rotation. It then clamps a square window inside the frame, converts that
 * window from YUV to RGB and averages it with ColorSampler. The colour is posted to the preview as
 * ColorUpdateRunnable case 4. The frame is closed in finally on every path, including skips and
 * failures.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import melralor.colorpicker.activities.MainActivity;
import melralor.colorpicker.helpers.AppLog;

import java.nio.ByteBuffer;

/**
 * The camera analyzer of the main screen: at most once per refreshRate ms it maps the sample
 * area's centre on the preview into the frame, averages the pixels under the sample area and posts
 * the colour to the main thread (ColorUpdateRunnable case 4).
 */
public final class ColorAnalyzer implements ImageAnalysis.Analyzer {
    public final MainActivity activity;
    /**
     * Minimum number of ms between analysed frames; 0 analyses every frame.
     */
    public int refreshRate;
    /**
     * Starts at 0, so the first frame always passes the throttle.
     */
    private long lastAnalyzedTime;

    public ColorAnalyzer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void analyze(ImageProxy image) {
        try {
            long now = SystemClock.elapsedRealtime();
            if (now - lastAnalyzedTime < refreshRate) {
                // A skipped frame is still closed in finally; an image left open would hold back
                // later frames.
                return;
            }
            lastAnalyzedTime = now;
            MainActivity a = activity;
            int w = image.getWidth();
            int h = image.getHeight();
            int rotation = image.getImageInfo().getRotationDegrees();
            // With rotation 90 or 270, the upright size swaps width and height, so a 640x480 frame
            // becomes rw=480, rh=640.
            boolean swap = rotation == 90 || rotation == 270;
            float rw = swap ? h : w;
            float rh = swap ? w : h;
            float vw = a.cameraPreview.getWidth();
            float vh = a.cameraPreview.getHeight();
            // The preview fills its view and keeps the frame's centre at the view's centre.
            float scale = vw > 0 && vh > 0 ? Math.max(vw / rw, vh / rh) : 1f;
            // A centre of 0 or less counts as unset and falls back to the view's centre.
            float cx = a.sampleAreaCenterX > 0 ? a.sampleAreaCenterX : vw / 2;
            float cy = a.sampleAreaCenterY > 0 ? a.sampleAreaCenterY : vh / 2;
            // Example: a 1080x1920 view over an upright 480x640 frame gives scale max(2.25, 3) =
            // 3. The view centre maps to (240, 320), and a point 300 px right of the centre maps
            // to rx = 340.
            float rx = (cx - vw / 2) / scale + rw / 2;
            float ry = (cy - vh / 2) / scale + rh / 2;
            // Lens facing 0 is the front camera, whose preview is mirrored, so the horizontal
            // position is flipped back.
            if (a.lensFacing == 0) {
                rx = rw - 1 - rx;
            }
            int x;
            int y;
            // Undoes the rotation to reach sensor coordinates. For example, a 640x480 frame at 90°
            // with the upright point (240, 320) gives x = 320 and y = 480 - 1 - 240 = 239.
            if (rotation == 90) {
                x = (int) ry;
                y = (int) (h - 1 - rx);
            } else if (rotation == 180) {
                x = (int) (w - 1 - rx);
                y = (int) (h - 1 - ry);
            } else if (rotation == 270) {
                x = (int) (w - 1 - ry);
                y = (int) rx;
            } else {
                x = (int) rx;
                y = (int) ry;
            }
            // The sample size is converted to frame pixels, at least 1 and at most the shorter
            // frame side. For example, 90 px at scale 3 gives a side of 30.
            int side = Math.max(1, Math.min(Math.round(a.sampleAreaSize / scale), Math.min(w, h)));
            // Near an edge the window shifts inward instead of shrinking. For example, x = 5 with
            // side 30 gives left = max(0, min(-10, w - 30)) = 0.
            int left = Math.max(0, Math.min(x - side / 2, w - side));
            int top = Math.max(0, Math.min(y - side / 2, h - side));
            Bitmap bitmap = toBitmap(image, left, top, side);
            // The window is cropped around the point, so its centre (side/2, side/2) is the sample
            // centre.
            int color = ColorSampler.sampleColor(bitmap, side / 2, side / 2, side, a.samplingPixels, a.sampleAreaShape);
            // A new bitmap is made for each analysed frame, so its pixels are freed right away.
            bitmap.recycle();
            // post hands the result to the preview view's UI thread, where views may be updated.
            a.cameraPreview.post(new ColorUpdateRunnable(color, 4, this));
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            image.close();
        }
    }

    /** The side x side window of a YUV_420_888 frame at (left, top) as RGB. */
    private static Bitmap toBitmap(ImageProxy image, int left, int top, int side) {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ByteBuffer yBuf = planes[0].getBuffer();
        ByteBuffer uBuf = planes[1].getBuffer();
        ByteBuffer vBuf = planes[2].getBuffer();
        int[] pixels = new int[side * side];
        for (int j = 0; j < side; j++) {
            for (int i = 0; i < side; i++) {
                int px = left + i;
                int py = top + j;
                int yv = yBuf.get(py * planes[0].getRowStride() + px * planes[0].getPixelStride()) & 0xFF;
                // YUV_420_888 chroma is subsampled 2x2, so each U and V sample covers a 2x2 block
                // of luma pixels. The row and pixel strides cover both planar and interleaved
                // layouts.
                int uvIndex = (py / 2) * planes[1].getRowStride() + (px / 2) * planes[1].getPixelStride();
                int u = uBuf.get(uvIndex) & 0xFF;
                int v = vBuf.get((py / 2) * planes[2].getRowStride() + (px / 2) * planes[2].getPixelStride()) & 0xFF;
                pixels[j * side + i] = toRgb(yv, u, v);
            }
        }
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }

    /** One full-range (JPEG) YUV pixel as opaque RGB. */
    public static int toRgb(int y, int u, int v) {
        // Full-range BT.601 conversion. For example, y = u = v = 128 gives 0xFF808080, while y =
        // 255 and v = 255 gives r = 255 + 178 = 433, which clamps to 255.
        int r = clamp(Math.round(y + 1.402f * (v - 128)));
        int g = clamp(Math.round(y - 0.344136f * (u - 128) - 0.714136f * (v - 128)));
        int b = clamp(Math.round(y + 1.772f * (u - 128)));
        // Alpha is always 0xFF, so every sampled pixel is opaque.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
