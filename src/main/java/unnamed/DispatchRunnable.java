/*
 * Carries one result from background work, chosen by the int type, and acts on it in run. The
 * untyped first and second fields hold the callback, activity or host and the payload for that
 * branch, and each branch casts them to the classes it expects. Most branches either hand a loaded
 * list to a callback or show a toast on an activity that is still alive, logging any exception
 * first. Case 17 does blocking reads itself: it opens the image URI twice, once for bounds and
 * once for EXIF. It then posts ImageSizeTask, or ImageActivityTask with 0 on failure, through the
 * activity's handler.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.helpers.AppLog;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Posts a result to the main thread: loads (13, 27), history export and import (14-16), custom
 * palettes export and import (26, 28, default), image screen (12 samples again, 17 reads the
 * image's size and posts ImageSizeTask).
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Payload for the branch: an ArrayList, an Exception or a Uri depending on type; null when the
     * two-argument constructor is used.
     */
    public final Object second;
    /**
     * Callback, activity or host that the branch casts to; a value of the wrong class fails with
     * ClassCastException inside run.
     */
    public final Object first;
    /**
     * Selects the branch in run; any value without its own case falls through to the
     * palette-export success branch.
     */
    public final int type;

    public DispatchRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves second null, so it suits only types whose branch never reads second, such as 12.
     */
    public DispatchRunnable(int type, Object first) {
        this(type, first, null);
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 13:
                HistoryCallback historyCallback = (HistoryCallback) this.first;
                ArrayList history = (ArrayList) this.second;
                // A null callback drops the loaded list without any notice.
                if (historyCallback != null) {
                    historyCallback.onHistoryLoaded(history);
                }
                break;
            case 12:
                ((ImageActivity) this.first).updateSampleArea(false);
                break;
            case 17:
                ImageActivity imageActivity = (ImageActivity) this.first;
                Uri uriToQuery = (Uri) this.second;
                // Read before the try so the catch block can still post the failure task.
                Handler handler = imageActivity.handler;
                try {
                    InputStream boundsStream = imageActivity.getContentResolver().openInputStream(uriToQuery);
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(boundsStream, null, options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        // A second stream is needed because the bounds decode has already consumed
                        // the first, and ExifInterface must read from the start.
                        InputStream openInputStream = imageActivity.getContentResolver().openInputStream(uriToQuery);
                        if (openInputStream != null) {
                            try {
                                int orientation = new ExifInterface(openInputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                // Turned by 90 or 270 degrees, so the sides swap
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                    // For example, a 4000x3000 stored image tagged ROTATE_90 is
                                    // treated as 3000x4000 from here on.
                                    width = options.outHeight;
                                    height = options.outWidth;
                                }
                            } catch (Throwable th) {
                                // Hand-written try-with-resources: the stream is closed, any close
                                // failure is attached as suppressed, and the original throwable is
                                // rethrown.
                                try {
                                    openInputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                        }
                        if (openInputStream != null) {
                            openInputStream.close();
                        }
                        // Images larger than 4096 px on a side are scaled down to fit
                        float widthScale = 4096.0F / width;
                        float heightScale = 4096.0F / height;
                        int scaledWidth = width;
                        int scaledHeight = height;
                        boolean needScaling = false;
                        // Float division turns a zero side into Infinity rather than an exception;
                        // the ratios are only used once a side exceeds 4096.
                        if (width > 4096 || height > 4096) {
                            // The smaller ratio shrinks both sides equally, so the aspect ratio is
                            // kept. For example, 8192x6000 gives min(0.5, 0.683) = 0.5 and becomes
                            // 4096x3000.
                            float min = Math.min(widthScale, heightScale);
                            scaledWidth = Math.round(width * min);
                            scaledHeight = Math.round(height * min);
                            needScaling = true;
                        }
                        // Posts the scaled size, the oriented original size and whether any
                        // scaling was applied.
                        handler.post(new ImageSizeTask(imageActivity, uriToQuery, scaledWidth, scaledHeight, width,
                                height, needScaling));
                    } catch (Throwable th2) {
                        // The bounds stream is closed on any failure in the block above, and the
                        // error then reaches the outer catch.
                        if (boundsStream != null) {
                            try {
                                boundsStream.close();
                            } catch (Throwable th3) {
                                th2.addSuppressed(th3);
                            }
                        }
                        throw th2;
                    }
                    if (boundsStream != null) {
                        boundsStream.close();
                    }
                } catch (Exception e) {
                    // Any Exception from opening, decoding or closing is logged and reported with
                    // ImageActivityTask(0) in place of the size task; an Error is not caught here.
                    AppLog.logException(e);
                    handler.post(new ImageActivityTask(imageActivity, 0));
                }
                break;
            case 27:
                PaletteCallback paletteCallback = (PaletteCallback) this.first;
                ArrayList palettes = (ArrayList) this.second;
                // As in case 13, a null callback ignores the list.
                if (paletteCallback != null) {
                    paletteCallback.onListLoaded(palettes);
                    break;
                }
                break;
            case 14:
                HistoryExportCallback exportCallback = (HistoryExportCallback) this.first;
                ArrayList exportedHistory = (ArrayList) this.second;
                // The list must be non-null; its size is the count shown in the success message.
                int size = exportedHistory.size();
                HistoryActivity historyActivity = (HistoryActivity) exportCallback.activity;
                // The toast is skipped once the activity is finishing or destroyed, so a late
                // result does nothing.
                if (!historyActivity.isFinishing() && !historyActivity.isDestroyed()) {
                    Toast.makeText(historyActivity,
                            historyActivity.getString(
                                    R.string.message_history_export_success,
                                    size), Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            case 15:
                HistoryExportCallback failedExportCallback = (HistoryExportCallback) this.first;
                Exception exportError = (Exception) this.second;
                // Logged before the liveness check, so the failure is recorded even when no toast
                // can be shown.
                AppLog.logException(exportError);
                HistoryActivity activity = (HistoryActivity) failedExportCallback.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(activity, exportError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            case 16:
                HistoryImportCallback importCallback = (HistoryImportCallback) this.first;
                Exception exception = (Exception) this.second;
                AppLog.logException(exception);
                HistoryActivity activity2 = (HistoryActivity) importCallback.host;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    Toast.makeText(activity2, exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            case 26:
                CallbackAdapter failedPaletteExport = (CallbackAdapter) this.first;
                Exception paletteExportError = (Exception) this.second;
                AppLog.logException(paletteExportError);
                CustomPalettesActivity activity3 = (CustomPalettesActivity) failedPaletteExport.target;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    Toast.makeText(activity3, paletteExportError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            case 28:
                HistoryHost paletteImportHost = (HistoryHost) this.first;
                Exception paletteImportError = (Exception) this.second;
                AppLog.logException(paletteImportError);
                // The host's activity is cast to CustomPalettesActivity, so this host must wrap
                // the palettes screen.
                CustomPalettesActivity activity4 = (CustomPalettesActivity) paletteImportHost.activity;
                if (!activity4.isFinishing() && !activity4.isDestroyed()) {
                    Toast.makeText(activity4, paletteImportError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            default:
                // Every type without its own case lands here; second must be a non-null list of
                // exported palettes.
                CallbackAdapter paletteExport = (CallbackAdapter) this.first;
                ArrayList exportedPalettes = (ArrayList) this.second;
                int paletteCount = exportedPalettes.size();
                CustomPalettesActivity activity5 = (CustomPalettesActivity) paletteExport.target;
                if (!activity5.isFinishing() && !activity5.isDestroyed()) {
                    Toast.makeText(activity5,
                            activity5.getString(
                                    R.string.message_custom_palettes_export_success,
                                    paletteCount), Toast.LENGTH_LONG).show();
                    break;
                }
                break;
        }
    }
}
