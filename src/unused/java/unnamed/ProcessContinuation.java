/*
 * Holds the state that ItemProcessor.process keeps while it is suspended: the two states, count,
 * index, the item lists and the current state. When resumed, it stores the result, sets the sign
 * bit of labelBits, and calls process again, passing itself with null and zero for the other
 * arguments.
 */
package unnamed;

import java.util.List;

public final class ProcessContinuation extends BaseContinuation {
   public final ItemProcessor owner;
   public ProcessState firstState;
   public StateChange secondState;
   public int count;
   public int index;
   public List items;
   public List remaining;
   public ProcessState currentState;
   public int labelBits;
   public Object result;

    public ProcessContinuation(ItemProcessor owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

    @Override
    public final Object invokeSuspend(Object result) {
      this.result = result;
      this.labelBits |= Integer.MIN_VALUE;
      return this.owner.process(null, 0, null, this);
   }
}
