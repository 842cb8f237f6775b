/*
 * Manages the one-time in-app purchase that disables ads. Init stores the listener and application
 * context, builds the billing client and connects; after a successful setup, the product details
 * are queried and cached. Both onResume and the purchase update listener pass purchases to
 * handlePurchase. handlePurchase acknowledges a new purchase, turns ads off in the preference
 * store and notifies the listener. startPurchase opens the store flow only once the details have
 * arrived. Init must run before onResume or any purchase callback, because those use
 * billingClient, context and purchaseListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import melralor.colorpicker.helpers.AppLog;

import java.util.Collections;
import java.util.List;

public class BillingManager implements DefaultLifecycleObserver {
    /**
     * Product id of the ads-removal item. It is used both to query the item's details and to pick
     * the matching entry from the result.
     */
    public static final String SKU_ADS_DISABLE = "melralor.colorpicker.ads.disable";

    /**
     * Set on the first getInstance call and returned on every later call.
     */
    public static BillingManager instance = null;
    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private final boolean isDebug = false;
    /**
     * Stays null until the details query returns the ads-removal product. startPurchase does
     * nothing while it is null.
     */
    ProductDetails productDetails;
    public BillingClient billingClient;
    private Context context;
    public HandlePurchaseListener purchaseListener;
    public PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Purchases are handled only when the result is OK and the list is not null. A
            // cancellation or any other error code takes no action.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            } else {
            }
        }
    };

    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    public BillingManager() {
    }

    public static BillingManager getInstance() {
        if (instance == null)
            instance = new BillingManager();

        return instance;
    }

    private void queryProductDetails() {
        AppLog.log(TAG, "queryProductDetails");
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(SKU_ADS_DISABLE).setProductType(BillingClient.ProductType.INAPP).build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build();

        // The callback may deliver several entries; only the one whose id equals SKU_ADS_DISABLE
        // is cached. A null list leaves the cached details as they were.
        billingClient.queryProductDetailsAsync(params,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        if (productDetailsList != null)
                            for (ProductDetails details : productDetailsList) {
                                if (details.getProductId().equals(SKU_ADS_DISABLE))
                                    productDetails = details;
                            }
                    }
                });
    }

    public void Init(Context context, HandlePurchaseListener handlePurchaseListener) {
        purchaseListener = handlePurchaseListener;
        // The application context is kept because this object lives in a static field and would
        // otherwise hold on to an activity. handlePurchase uses it to reach the preference store.
        this.context = context.getApplicationContext();

        // Pending one-time purchases are allowed. They reach handlePurchase in the PENDING state
        // and are passed over until they become PURCHASED.
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response code other than OK (with no store here: BILLING_UNAVAILABLE) is ignored.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    AppLog.log(TAG, "onBillingSetupFinished");
                    // Details are queried only after setup reports OK, since queries need a
                    // connected client.
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; nothing here starts the connection again.
                AppLog.log(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Runs on every resume of the observed owner, so an item bought while the screen was away, or
     * already owned, is picked up again.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        /*  Querying current purchases */
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        });
    }

    void handlePurchase(Purchase purchase) {
        // Only PURCHASED has a case; PENDING and other states fall through the switch with no
        // effect.
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                // Google Play refunds purchases that stay unacknowledged, so each new purchase is
                // acknowledged once. The result goes to a listener that ignores it.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
                // Ads are switched off without waiting for the acknowledgement. Because an owned
                // item comes back on each resume, the flag is set again every time.
                PreferenceStore.of(context).setAdsEnabled(false);
                // The listener from Init runs for every purchased item, on each resume as well as
                // after a new purchase.
                purchaseListener.handlePurchase();
                break;
        }
    }

    public void startPurchase(Activity activity) {
        if (productDetails != null) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                    .build();
            // The flow's outcome arrives later in purchasesUpdatedListener, which hands a bought
            // item to handlePurchase.
            billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
        }
    }

    /**
     * Passed to Init and called after each purchased item has been processed.
     */
    public interface HandlePurchaseListener {
        void handlePurchase();
    }
}
