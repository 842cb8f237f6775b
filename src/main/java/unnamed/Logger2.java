package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import melralor.colorpicker.R;

/**
 * The app's log: Logcat plus the crash reporter's log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
        FirebaseCrashlytics.getInstance().log(tag + ": " + message);
    }

    public static void logException(Throwable throwable) {
        Log.e("Logger2", "exception", throwable);
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * The save button in the sampled colour: its contrast colour for the text, which is the nearest
     * colour of the palette and the hex value.
     */
    public static void setButtonColor(AppCompatButton button, int color, String paletteId) {
        Context context = button.getContext();
        button.setBackgroundTintList(ColorStateList.valueOf(color));
        button.setTextColor(ColorContrast.getContrastColor(color));
        String name = SimilarColorFormatter.format(context, SimilarColorFinder.find(color, context, paletteId));
        button.setText(context.getString(R.string.save_button_text_format, name, ColorFormat.toHex(color)));
    }
}
