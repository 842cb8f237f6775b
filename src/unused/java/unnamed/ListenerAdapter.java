/*
 * Turns lifecycle and error events from the base forwarder into calls on a result presenter. Pause
 * maps to pause, and both retry and reload trigger retry. Reset delivers a null result, while
 * session updates and capture results deliver error details.
 */
package unnamed;

public class ListenerAdapter extends BaseEventForwarder {
   public final ResultPresenter presenter;

   public ListenerAdapter(ClickEventHub clickHub, ConversionEventHub conversionHub, ImpressionEventHub impressionHub, RewardEventHub rewardHub, VideoEventHub videoHub, FailureEventHub failureHub, AppEventHub appHub, LoadingEventHub loadingHub, ForegroundEventHub foregroundHub, ResultPresenter presenter, GestureEventHub gestureHub) {
      // The hubs reach the superclass in a different order than this constructor receives them, so
      // the two parameter orders are not interchangeable.
      super( clickHub, conversionHub, impressionHub, rewardHub, videoHub, appHub, foregroundHub, loadingHub, gestureHub, failureHub );
      this.presenter = presenter;
   }

   @Override
   public final void onPause() {
      this.presenter.pause();
   }

   @Override
   public final void onReset() {
      this.presenter.deliverResult( (ErrorDetails)null );
   }

   @Override
   public final void onRetry() {
      this.presenter.retry();
   }

   @Override
   public final void onReload() {
      this.presenter.retry();
   }

   @Override
   public final void onSessionUpdate(ErrorInfo info) {
      // The code and message are copied into a new details object before delivery, the same form
      // that capture results pass straight through.
      String message = info.getMessage();
      int code = info.getCode();
      ErrorDetails details = new ErrorDetails( code, message );
      this.presenter.deliverResult( details );
   }

   @Override
   public final void onCaptureResult(ErrorDetails details) {
      this.presenter.deliverResult( details );
   }
}
