/*
 * Contract for running a timeout block, or resuming a continuation, after a delay in milliseconds.
 */
package unnamed;

public interface DelayScheduler {

    TimeoutHandle invokeOnTimeout(long timeMillis, TimeoutBlock block, TaskContext context);

    void scheduleResumeAfterDelay(long timeMillis, ResumableContinuation continuation);
}
