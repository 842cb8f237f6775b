/*
 * Turns interstitial ad callbacks into AdEvent objects tagged "interstitial" and carrying the
 * session id, then hands them to an AdEventSink. Loads, failures, opens and closes go through
 * listener.send. Clicks are serialized and written straight into a Parcel transaction on the
 * sink's RemoteEventProxy. The impression, left-application and swipe-click callbacks send
 * nothing.
 */
package unnamed;

import android.os.Parcel;

public final class InterstitialEventForwarder extends AdListenerStub {
   /**
    * Only its id is read, at the time of each callback.
    */
   public final AdSession adInfo;
   public final AdEventSink listener;

   public InterstitialEventForwarder(AdSession adInfo, AdEventSink listener) {
      this.listener = listener;
      this.adInfo = adInfo;
   }

   @Override
   public final void onAdFailedToLoadWithError(LoadError error) {
      long adId = this.adInfo.id;
      int code = error.code;
      AdEvent event = new AdEvent("interstitial");
      event.adId = adId;
      event.eventName = "onAdFailedToLoad";
      event.errorCode = code;
      this.listener.send(event);
   }

   @Override
   public final void onAdLoaded() {
      long adId = this.adInfo.id;
      AdEvent event = new AdEvent("interstitial");
      event.adId = adId;
      event.eventName = "onAdLoaded";
      this.listener.send(event);
   }

   @Override
   public final void onAdOpened() {
      long adId = this.adInfo.id;
      AdEvent event = new AdEvent("interstitial");
      event.adId = adId;
      event.eventName = "onAdOpened";
      this.listener.send(event);
   }

   @Override
   public final void onAdImpression() {
   }

   @Override
   public final void onAdClicked() {
      long adId = this.adInfo.id;
      AdEvent event = new AdEvent("interstitial");
      event.adId = adId;
      event.eventName = "onAdClicked";
      String payload = event.serialize();
      // Requires listener.proxy to be a RemoteEventProxy, since the cast throws otherwise; the
      // event string is sent as transaction code 1.
      RemoteEventProxy proxy = (RemoteEventProxy) this.listener.proxy;
      Parcel parcel = proxy.obtainParcel();
      parcel.writeString(payload);
      proxy.transact(1, parcel);
   }

   @Override
   public final void onAdLeftApplication() {
   }

   @Override
   public final void onAdSwipeClicked() {
   }

   @Override
   public final void onAdClosed() {
      long adId = this.adInfo.id;
      AdEvent event = new AdEvent("interstitial");
      event.adId = adId;
      event.eventName = "onAdClosed";
      this.listener.send(event);
   }

   @Override
   public final void onAdFailedToLoad(int code) {
      long adId = this.adInfo.id;
      AdEvent event = new AdEvent("interstitial");
      event.adId = adId;
      event.eventName = "onAdFailedToLoad";
      event.errorCode = code;
      this.listener.send(event);
   }
}
