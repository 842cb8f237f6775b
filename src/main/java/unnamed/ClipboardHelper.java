package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard of a context: copy puts a plain text on it.
 */
public final class ClipboardHelper {
    public final ClipboardManager clipboard;

    private ClipboardHelper(Context context) {
        this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper of(Context context) {
        return new ClipboardHelper(context);
    }

    public void copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
