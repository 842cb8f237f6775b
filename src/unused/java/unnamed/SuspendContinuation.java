/*
 * Continuation that records the value it is resumed with, sets the top bit of suspendFlags and
 * re-enters TaskRunner.execute with itself. Its other fields are left for execute to read and
 * write.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendContinuation extends BaseContinuation {
   public Object lastResult;
   public int label;
   public final TaskRunner owner;
   public int suspendFlags;
   public ValueCollector collector;
   public boolean started;
   public Object savedState;
   public Object savedValue;
   public Serializable savedKey;

   public SuspendContinuation(TaskRunner owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      // Stored before execute runs, so the resumed call can read the value through this
      // continuation.
      this.lastResult = obj;
      // Marks the continuation as resumed before re-entering the suspend function.
      this.suspendFlags |= Integer.MIN_VALUE;
      return TaskRunner.execute(this.owner, false, this);
   }
}
