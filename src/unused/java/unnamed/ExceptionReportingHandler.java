/*
 * Uncaught-exception handler that first hands the throwable to a delegate for reporting and then
 * forwards it to the previously installed handler, if one was given. The finally block makes
 * forwarding happen even when reporting throws, and a reporting failure is only logged. Every mode
 * value runs the same steps.
 */
package unnamed;

public final class ExceptionReportingHandler implements Thread.UncaughtExceptionHandler {
    public final int mode;
    public final Refreshable delegate;
    public final Thread.UncaughtExceptionHandler parent;

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        switch (this.mode) {
            case 0:
                // Catching Throwable rather than Exception means even an Error from the reporter
                // cannot keep the parent handler from running.
                try {
                    this.delegate.reportException(th);
                } catch (Throwable unused) {
                    AdLog.error("AdMob exception reporter failed reporting the exception.");
                } finally {
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.parent;
                    if (uncaughtExceptionHandler != null) {
                        uncaughtExceptionHandler.uncaughtException(thread, th);
                    }
                }
                return;
            default:
                try {
                    this.delegate.reportException(th);
                } catch (Throwable unused2) {
                    AdLog.error("AdMob exception reporter failed reporting the exception.");
                } finally {
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = this.parent;
                    if (uncaughtExceptionHandler2 != null) {
                        uncaughtExceptionHandler2.uncaughtException(thread, th);
                    }
                }
                return;
        }
    }

    /**
     * Arguments arrive as delegate, parent handler, then mode; with a null parent, handling ends
     * after the report.
     */
    public ExceptionReportingHandler(Refreshable re, Thread.UncaughtExceptionHandler uncaughtExceptionHandler, int i) {
        this.mode = i;
        this.parent = uncaughtExceptionHandler;
        this.delegate = re;
    }
}
