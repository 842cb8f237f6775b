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

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Posts a result to the main thread: loads (13, 27), history export and import (14-16), custom
 * palettes export and import (26, 28, default), image screen (12 samples again, 17 reads the
 * image's size and posts ImageSizeTask).
 */
public final class DispatchRunnable implements Runnable {
    public final Object second;
    public final Object first;
    public final int type;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    public DispatchRunnable(int i, Object obj) {
        this(i, obj, null);
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 13:
                HistoryCallback tv = (HistoryCallback) this.first;
                ArrayList history = (ArrayList) this.second;
                if (tv != null) {
                    tv.onHistoryLoaded(history);
                }
                break;
            case 12:
                ((ImageActivity) this.first).updateSampleArea(false);
                break;
            case 17:
                ImageActivity imageActivity = (ImageActivity) this.first;
                Uri uriToQuery = (Uri) this.second;
                Handler handler = imageActivity.handler;
                try {
                    InputStream query = imageActivity.getContentResolver().openInputStream(uriToQuery);
                    try {
                        BitmapFactory.Options exifTag = new BitmapFactory.Options();
                        boolean setDefaultKey = true;
                        exifTag.inJustDecodeBounds = setDefaultKey;
                        BitmapFactory.decodeStream(query, null, exifTag);
                        int width = exifTag.outWidth;
                        int height = exifTag.outHeight;
                        InputStream openInputStream = imageActivity.getContentResolver().openInputStream(uriToQuery);
                        if (openInputStream != null) {
                            try {
                                int orientation = new ExifInterface(openInputStream).getAttributeInt("Orientation", 1);
                                // Orientations 6 and 8 are rotated by 90 degrees, so the sides swap
                                if (orientation == 6 || orientation == 8) {
                                    width = exifTag.outHeight;
                                    height = exifTag.outWidth;
                                }
                            } catch (Throwable th) {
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
                        float widthScale = 4096.0F / ((float) width);
                        float diskSize = 4096.0F / ((float) height);
                        int scaledWidth = width;
                        int scaledHeight = height;
                        boolean needScaling = false;
                        if (width > 4096 || height > 4096) {
                            float min = Math.min(widthScale, diskSize);
                            scaledWidth = Math.round(((float) width) * min);
                            scaledHeight = Math.round(((float) height) * min);
                            needScaling = true;
                        }
                        handler.post(new ImageSizeTask(imageActivity, uriToQuery, scaledWidth, scaledHeight, width,
                                height, needScaling));
                    } catch (Throwable th3) {
                        if (query != null) {
                            try {
                                query.close();
                            } catch (Throwable th4) {
                                th3.addSuppressed(th4);
                            }
                        }
                        throw th3;
                    }
                    if (query != null) {
                        query.close();
                    }
                } catch (Exception e2) {
                    Logger2.logException(e2);
                    handler.post(new ImageActivityTask(imageActivity, 0));
                }
                break;
            case 27:
                PaletteCallback icon = (PaletteCallback) this.first;
                ArrayList exportedCurrentColorPalette2 = (ArrayList) this.second;
                if (icon != null) {
                    icon.onListLoaded(exportedCurrentColorPalette2);
                    break;
                }
                break;
            case 14:
                HistoryExportCallback tv2 = (HistoryExportCallback) this.first;
                ArrayList exportedCurrentColorPalette = (ArrayList) this.second;
                int size = exportedCurrentColorPalette.size();
                HistoryActivity baseActivity = (HistoryActivity) tv2.activity;
                if (!baseActivity.isFinishing() && !baseActivity.isDestroyed()) {
                    Toast.makeText(baseActivity,
                            baseActivity.getString(
                                    (int) R.string.message_history_export_success,
                                    size), 1).show();
                    break;
                }
                break;
            case 15:
                HistoryExportCallback tv3 = (HistoryExportCallback) this.first;
                Exception value2 = (Exception) this.second;
                Logger2.logException(value2);
                HistoryActivity activity = (HistoryActivity) tv3.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(activity, value2.getLocalizedMessage(), 1).show();
                    break;
                }
                break;
            case 16:
                HostCallback preferenceReader = (HostCallback) this.first;
                Exception exception = (Exception) this.second;
                Logger2.logException(exception);
                HistoryActivity activity2 = (HistoryActivity) preferenceReader.host;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    Toast.makeText(activity2, exception.getLocalizedMessage(), 1).show();
                    break;
                }
                break;
            case 26:
                CallbackAdapter hk = (CallbackAdapter) this.first;
                Exception value3 = (Exception) this.second;
                Logger2.logException(value3);
                CustomPalettesActivity activity3 = (CustomPalettesActivity) hk.target;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    Toast.makeText(activity3, value3.getLocalizedMessage(), 1).show();
                    break;
                }
                break;
            case 28:
                HistoryHost ei = (HistoryHost) this.first;
                Exception value4 = (Exception) this.second;
                Logger2.logException(value4);
                CustomPalettesActivity activity4 = (CustomPalettesActivity) ei.activity;
                if (!activity4.isFinishing() && !activity4.isDestroyed()) {
                    Toast.makeText(activity4, value4.getLocalizedMessage(), 1).show();
                    break;
                }
                break;
            default:
                CallbackAdapter hk2 = (CallbackAdapter) this.first;
                ArrayList exportedCurrentColorPalette3 = (ArrayList) this.second;
                int size2 = exportedCurrentColorPalette3.size();
                CustomPalettesActivity activity5 = (CustomPalettesActivity) hk2.target;
                if (!activity5.isFinishing() && !activity5.isDestroyed()) {
                    Toast.makeText(activity5,
                            activity5.getString(
                                    (int) R.string.message_custom_palettes_export_success,
                                    size2), 1).show();
                    break;
                }
                break;
        }
    }
}
