/*
 * Stores the value it is resumed with, sets the sign bit of labelBits, and re-enters owner.consume
 * with itself so the consume call can continue from its saved state.
 */
package unnamed;

public final class ConsumeContinuation extends BaseContinuation {
   public Object result;
   public final ValueSink owner;
   public int labelBits;

   public ConsumeContinuation(ValueSink owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }

    @Override
    public final Object invokeSuspend(Object result) {
      this.result = result;
      this.labelBits |= Integer.MIN_VALUE;
      return this.owner.consume(null, this);
   }
}
