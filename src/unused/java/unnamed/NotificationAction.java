/*
 * Describes one notification action with a fixed drawable icon, a length-limited title, a
 * PendingIntent and an empty extras bundle, with user interface display and generated replies both
 * enabled.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import melralor.colorpicker.R;

public final class NotificationAction {
   public final PendingIntent actionIntent;
   public boolean allowGeneratedReplies;
   public final Bundle extras;
   public IconCompat icon;
   public int iconResId;
   public final boolean showsUserInterface;
   public final CharSequence title;

   public NotificationAction(String title, PendingIntent actionIntent) {
      IconCompat iconCompat = IconCompat.b(R.drawable.common_full_open_on_phone);
      Bundle bundle = new Bundle();
      this.allowGeneratedReplies = true;
      this.icon = iconCompat;
      // iconResId is copied only when the icon is non-null and its type is 2; otherwise it stays
      // 0.
      if (iconCompat != null && iconCompat.getType() == 2) {
         this.iconResId = iconCompat.getResId();
      }

      this.title = NotificationBuilder.limitLength(title);
      this.actionIntent = actionIntent;
      this.extras = bundle;
      this.showsUserInterface = true;
      this.allowGeneratedReplies = true;
   }
}
