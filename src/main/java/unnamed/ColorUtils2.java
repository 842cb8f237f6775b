package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import melralor.colorpicker.R;

/** Theme colours of the app's lists and screens; the clipboard. */
public final class ColorUtils2 {
    private ColorUtils2() {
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

    /** Puts the text on the clipboard; showToast also says so. */
    public static void copyToClipboard(Context context, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.message_copied_to_clipboard, text), Toast.LENGTH_SHORT).show();
        }
    }
}
