package unnamed;

import java.util.concurrent.Executor;

/**
 * A node in a singly-linked list of runnables and the executors they run on.
 * {@link #EMPTY} carries neither a runnable nor an executor.
 */
public final class ListenerNode {

    public static final ListenerNode EMPTY = new ListenerNode();

    public final Runnable runnable;

    public final Executor executor;

    public ListenerNode next;

    public ListenerNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }

    public ListenerNode() {
        this.runnable = null;
        this.executor = null;
    }
}
