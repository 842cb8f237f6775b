package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

/**
 * Colour texts to the clipboard, and the highlight behind selected rows.
 */
public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /** The theme's highlight colour (colorControlHighlight). */
    public static int highlightColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorControlHighlight, value, true);
        return value.data;
    }

    /** Copies the text; showToast also shows it in a toast. */
    public static void copyToClipboard(Context context, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        if (showToast) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
