package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import melralor.colorpicker.R;

/** Theme colours of the app's lists, and the clipboard. */
public final class UiUtils {
    private UiUtils() {
    }

    /** The background of a selected row: the theme's highlight colour. */
    public static int highlightColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorControlHighlight, value, true);
        return value.data;
    }

    /** The theme's colorPrimary. */
    public static int getPrimaryColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /** Puts the text on the clipboard, and says so when asked. */
    public static void copyToClipboard(Context context, String text, boolean showToast) {
        ClipboardHelper.of(context).copy(text);
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.message_copied, text), Toast.LENGTH_SHORT).show();
        }
    }
}
