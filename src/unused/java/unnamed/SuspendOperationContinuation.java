/*
 * A continuation frame for SuspendOperation.execute. Resuming stores the result, sets the top bit
 * of label and re-enters execute with null arguments and this frame, which carries the saved
 * state.
 */
package unnamed;

public final class SuspendOperationContinuation extends BaseContinuation {

    public final SuspendOperation outer;
    public ResultHolder owner;

    public Object result;
    public int label;


    public SuspendOperationContinuation(SuspendOperation operation, BaseContinuation completion) {

        super(completion);
        this.outer = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;



        return this.outer.execute(null, null, null, null, null, this);
    }






}
