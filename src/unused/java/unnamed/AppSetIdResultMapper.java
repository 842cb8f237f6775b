/*
 * Holds one object used in two roles: call() returns it cast as a future, and h() treats it as a
 * client while mapping a finished task. When i() and d are both false and the task's exception is
 * a gf, the status code picks the result. Codes 43001, 43002, 43003 and 17 return j() on the
 * client's Z. Code 43000 and code 15 each return a new failed task carrying a readable
 * internal-error or timeout message.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class AppSetIdResultMapper implements xi0, qj {
    public final Object task;

    @Override
    public ListenableFuture call() {
        return (a1) this.task;
    }

    @Override
    public Object h(p14 failureTask) {
        r17 client = (r17) this.task;
        if (!failureTask.i() && !((ov8) failureTask).d) {
            Exception exception = failureTask.f();
            if (exception instanceof gf) {
                int statusCode = ((gf) exception).X.X;
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        Exception error = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                        ov8 failed = new ov8();
                        failed.m(error);
                        return failed;
                    }
                    if (statusCode == 15) {
                        Exception error2 = new Exception("The operation to get app set ID timed out. Please try again later.");
                        ov8 failed2 = new ov8();
                        failed2.m(error2);
                        return failed2;
                    }
                } else {
                    return ((kf8) client.Z).j();
                }
            }
        }
        // Reached for tasks that fail the first check, for exceptions that are not gf, and for
        // codes outside the mapped set. These keep the original task unchanged.
        return failureTask;
    }

    public AppSetIdResultMapper(Object obj) {
        this.task = obj;
    }
}
