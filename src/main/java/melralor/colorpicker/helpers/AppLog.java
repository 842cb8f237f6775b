package melralor.colorpicker.helpers;

import android.content.res.ColorStateList;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import unnamed.ColorContrast;
import unnamed.ColorFormat;
import unnamed.SimilarColorFinder;
import unnamed.SimilarColorFormatter;

/**
 * The app's log: Logcat plus the crash reporter's log.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
        FirebaseCrashlytics.getInstance().log(tag + ": " + message);
    }

    public static void logException(Throwable throwable) {
        Log.e("AppLog", "exception", throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * The save button shows a colour: its background is the colour, its text the nearest colour of
     * the palette and the hex value, in the contrast colour.
     */
    public static void tintSaveButton(AppCompatButton button, int color, String paletteId) {
        button.setBackgroundTintList(ColorStateList.valueOf(color));
        button.setTextColor(ColorContrast.getContrastColor(color));
        button.setText(SimilarColorFormatter.format(button.getContext(), SimilarColorFinder.find(color, button.getContext(), paletteId))
                + "\n" + ColorFormat.toHex(color));
    }
}
