/*
 * Kind 0 reschedules itself as kind 1 on the target's executor, and kind 1 then calls runNext.
 * This means advancing the target's queue always passes through one executor hop.
 */
package unnamed;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final SerialTaskRunner target;

    public DeferredTask(SerialTaskRunner target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DeferredTask deferredTask =
                        new DeferredTask(target, 1);
                target.executor.execute(deferredTask);
                break;
            default:
                target.runNext();
        }
    }
}
