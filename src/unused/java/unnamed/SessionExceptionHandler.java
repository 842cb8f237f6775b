/*
 * Logs each uncaught throwable with this handler's session id to the owner's diagnostics error
 * channel once the logger passes checkInitialized; because the method is synchronized, concurrent
 * reports are logged one at a time.
 */
package unnamed;

public final class SessionExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final AsyncServiceProxy service;
    public final String sessionId;

    public SessionExceptionHandler(AsyncServiceProxy asyncServiceProxy, String str) {
        this.service = asyncServiceProxy;
        this.sessionId = str;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable th) {
        DiagnosticsLogger diagnosticsLogger = ((MeasurementContext) this.service.owner).diagnosticsLogger;
        MeasurementContext.checkInitialized(diagnosticsLogger);
        diagnosticsLogger.errorChannel.log(th, this.sessionId);
    }
}
