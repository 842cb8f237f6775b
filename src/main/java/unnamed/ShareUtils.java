/*
 * Sends plain text through ACTION_SEND wrapped in an untitled system chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares text through the system chooser.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser shows the app picker each time instead of opening a
        // default share target.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
