/*
 * Runs a Callable as a task body and pushes its outcome into the future given at construction. h()
 * calls the callable. l() completes the future with a value. m() fails the future, unwrapping an
 * ExecutionException to its cause and turning a CancellationException into a cancel. k() reports
 * whether the future is already done.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureTaskAdapter extends ux1 {
    public final oo7 future;
    public final oo7 delegateFuture;
    public final Executor executor;
    public final Callable callable;

    public FutureTaskAdapter(oo7 future, Callable callable, Executor executor) {
        super(1);
        this.future = this.delegateFuture = future;
        // getClass() serves as a null check, so a null executor fails here rather than later.
        executor.getClass();
        this.executor = executor;
        this.callable = callable;
    }

    @Override
    public final Object h() {
        try {
            return callable.call();
        } catch (Throwable throwable) {
            rethrowUnchecked(throwable);
            return null;
        }
    }

    @Override
    public final String j() {
        return callable.toString();
    }

    private static <T extends Throwable> RuntimeException
    rethrowUnchecked(Throwable throwable) throws T {
        // The unchecked generic cast lets a checked exception leave h() as it is, without
        // wrapping. The return null after the call is never reached.
        throw (T) throwable;
    }

    @Override
    public final boolean k() {
        return delegateFuture.isDone();
    }

    @Override
    public final void l(Object value) {
        delegateFuture.x0 = null;
        future.e(value);
    }

    @Override
    public final void m(Throwable throwable) {
        delegateFuture.x0 = null;
        if (throwable instanceof ExecutionException) {
            delegateFuture.f(((ExecutionException) throwable).getCause());
            return;
        }
        if (throwable instanceof CancellationException) {
            delegateFuture.cancel(false);
            return;
        }
        delegateFuture.f(throwable);
    }
}
