/*
 * Reports a future as cancelled when its stored value is a CancellationState.
 */
package unnamed;

public abstract class CancellableFuture extends BaseFuture implements DirectFuture {
    @Override
    public final boolean isCancelled() {
        return value instanceof CancellationState;
    }
}
