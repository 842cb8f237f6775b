/*
 * Declares a cancellable job that can be started, awaited through a continuation, cancelled with a
 * cause, queried for state and given child jobs, with completion handlers that return a disposable
 * handle.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface AsyncJob extends ContextElement {
    Object await(BaseContinuation continuation);

    DisposeHandle invokeOnCompletion(LambdaFunction handler);

    DisposeHandle invokeOnCompletionHandler(boolean onCancelling, boolean invokeImmediately, CompletionCallback handler);

    void cancel(CancellationException cause);

    boolean isCompleted();

    boolean isCancelled();

    ChildLink attachChild(ChildTask child);

    CancellationException getCancellationException();

    boolean start();

    ItemSequence getChildren();
}
