/*
 * Calls remove with the boxed key on AdOverlayInfoParcel.H0, and reports an exception through
 * AdsRuntime when that removal returns a non-null value. call always returns null.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.concurrent.Callable;

public final class OverlayObjectsCleanupTask implements Callable {
   public final long key;

   public OverlayObjectsCleanupTask(long key) {
      this.key = key;
   }

   @Override
   public final Object call() {
      // The long is boxed to a Long so remove receives an object key.
      Long index = this.key;
      if (AdOverlayInfoParcel.H0.remove(index) != null) {
         AdsRuntime.INSTANCE.errorReporter.report("AdOverlayObjectsCleanupTask", new Exception("Key was non-null in AdOverlayObjectsCleanupTask"));
      }

      return null;
   }
}
