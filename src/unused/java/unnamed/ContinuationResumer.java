/*
 * Cancellation handler that reports itself as not cancellable. When it is invoked, it resumes its
 * continuation with Unit whatever the cause was, so the cause is dropped.
 */
package unnamed;

public final class ContinuationResumer extends CancellationHandler {
    public final Continuation continuation;

    public ContinuationResumer(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override // unnamed.CancellationHandler
    public final boolean isCancellable() {
        return false;
    }

    @Override // unnamed.CancellationHandler
    public final void onCancellation(Throwable cause) {
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
