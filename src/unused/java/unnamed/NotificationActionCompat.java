/*
 * Static helpers that set the emphasis hint and the style hint of a notification action builder to
 * 0.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationActionCompat {
    public static void setEmphasisHint(Notification.Action.Builder builder) {
        builder.setEmphasisHint(0);
    }

    public static void setStyleHint(Notification.Action.Builder builder) {
        builder.setStyleHint(0);
    }
}
