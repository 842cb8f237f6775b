package unnamed;

import java.util.ArrayList;

/**
 * Posts a result to the main thread. The app's other cases (13's HistoryActivity body, 14-17, 26,
 * 28, default) wait in src/unused/java/unnamed/DispatchRunnable.java until their screens compile.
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
        }
    }
}
