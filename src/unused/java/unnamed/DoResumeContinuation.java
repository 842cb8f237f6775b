/*
 * Continuation that stores the value it is resumed with and hands itself back to
 * CoroutineIntrinsics.doResume.
 */
package unnamed;

public final class DoResumeContinuation extends BaseContinuation {

    public Throwable exception;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits; e.g. label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return CoroutineIntrinsics.doResume(null, null, null, this);
    }

    public DoResumeContinuation(Continuation2 cont) {
        super(cont);
    }
}
