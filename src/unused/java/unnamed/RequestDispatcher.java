/*
 * Executes work with a DualLooperHolder, reports its state and delivers results to sinks.
 */
package unnamed;

public interface RequestDispatcher {
    Object execute(DualLooperHolder dualLooperHolder);

    DispatcherState getState();

    void setResult(ResultSink resultSink, Object obj);
}
