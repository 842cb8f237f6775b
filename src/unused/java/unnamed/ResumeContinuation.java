/*
 * Suspension frame for ResumeHandler.process that keeps its locals across a suspension; on resume
 * it stores the result, sets the sign bit of label and calls process again with itself.
 */
package unnamed;

import java.util.List;

public final class ResumeContinuation extends CoroutineFrameImpl
{
    public int index;
    public int label;
    public List list;
    public int offset;
    public final ResumeHandler owner;
    public Object result;
    public StepState state;
    
    public ResumeContinuation(final ResumeHandler owner, final CoroutineFrame continuation) {
        super(continuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // The OR keeps the low bits of label and sets bit 31, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
