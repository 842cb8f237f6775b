/*
 * Checks BillingManager without a reachable store and AdsManager's banner. The paid callback
 * passed to Init and the ads flag in PreferenceStore are the two effects observed. connect()
 * initialises the shared manager and idles the main looper so setup callbacks run before each test
 * acts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A one-element array lets the lambda set a flag that the test reads afterwards.
     */
    private final boolean[] paid = new boolean[1];

    private BillingManager connect() {
        BillingManager manager = BillingManager.getInstance();
        manager.Init(activity, () -> paid[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void purchaseWithoutAStorePaysNothing() {
        BillingManager manager = connect();
        manager.startPurchase(activity);
        // Resuming after the purchase attempt must not grant anything while the client is not
        // connected.
        manager.onResume(null);
        shadowOf(Looper.getMainLooper()).idle();

        // The client never becomes ready, no payment is reported, and ads stay enabled.
        assertFalse(manager.billingClient.isReady());
        assertFalse(paid[0]);
        assertTrue(PreferenceStore.of(activity).areAdsEnabled());
    }

    @Test
    public void deliveredPurchaseTurnsAdsOffAndHidesTheBanner() throws Exception {
        BillingManager manager = connect();
        // A purchase built from JSON with purchaseState 0 and a token, and an empty signature.
        Purchase purchase = new Purchase("{\"purchaseState\":0,\"purchaseToken\":\"token\"}", "");
        // The listener is called directly, as the billing library would call it, with an OK result
        // and one purchase.
        manager.purchasesUpdatedListener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        assertTrue(paid[0]);
        assertFalse(PreferenceStore.of(activity).areAdsEnabled());
        AdView adView = new AdView(activity, null);
        // With ads now disabled, loadBanner must hide the banner.
        AdsManager.loadBanner(activity, adView, PreferenceStore.of(activity).areAdsEnabled());
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void withAdsEnabledAndConsentTheBannerLoads() {
        AdView adView = new AdView(activity, null);
        // The banner starts hidden, so VISIBLE afterwards shows that loadBanner turned it on.
        adView.setVisibility(View.GONE);
        AdsManager.loadBanner(activity, adView, PreferenceStore.of(activity).areAdsEnabled());

        assertEquals(View.VISIBLE, adView.getVisibility());
        // A non-null request shows that an ad request was made.
        assertNotNull(adView.request);
    }
}
