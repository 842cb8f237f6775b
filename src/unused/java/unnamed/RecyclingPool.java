/*
 * Returns each PooledStream to the static PooledStream.pool deque and ignores the argument. The
 * offer locks on the deque because ArrayDeque has no internal locking.
 */
package unnamed;

import java.util.ArrayDeque;

public final class RecyclingPool extends ChunkedDataSource
{
    public RecyclingPool(int capacity, long maxAge) {
        super(capacity, maxAge);
    }

    @Override
    public final void recycle(Object item, Object argument) {
        PooledStream reusableBufferedOutputStream = (PooledStream) item;
        final ArrayDeque pool = PooledStream.pool;
        synchronized (pool) {
            pool.offer(reusableBufferedOutputStream);
        }
    }
}
