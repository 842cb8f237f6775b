package unnamed;

import android.widget.Toast;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;

import java.util.ArrayList;

/**
 * Posts a result to the main thread: loads (13, 27), history export and import (14-16), custom
 * palettes export and import (26, 28, default). The app's case 17 waits in
 * src/unused/java/unnamed/DispatchRunnable.java until ImageActivity compiles.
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
