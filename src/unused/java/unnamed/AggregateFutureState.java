/*
 * Holds shared state for a future that combines others: a set of exceptions already seen and a
 * count of inputs still outstanding. Both are updated through one static AtomicAccess chosen when
 * the class loads.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public abstract class AggregateFutureState extends TrustedFutureBase {
   public static final DeferredLogger LOGGER = new DeferredLogger(4, AggregateFutureState.class);
   public static final AtomicAccess ATOMIC_HELPER;
   public volatile Set seenExceptions;
   public volatile int remaining;

   static {
      AtomicAccess helper;
      Throwable failure;
      // FieldUpdaterAccess is tried first; if building it throws anything, LockingAccess is used
      // instead and the failure is logged at SEVERE after the helper is set, so loading the class
      // does not fail here.
      try {
         helper = new FieldUpdaterAccess();
         failure = null;
      } catch (Throwable e) {
         failure = e;
         helper = new LockingAccess();
      }
      ATOMIC_HELPER = helper;
      if (failure != null) {
         LOGGER.logger().logp(Level.SEVERE, "com.google.common.util.concurrent.AggregateFutureState", "<clinit>",
               "SafeAtomicHelper is broken!", failure);
      }
   }
}
