/*
 * Decides whether the banner ad shows. loadBanner first refreshes the user's consent status and
 * shows the consent form when one is required. Both the success path and the error path then end
 * in showBanner. The banner loads only when adsEnabled is true and consent allows ad requests;
 * otherwise it is set to GONE.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The banner of the main and image screens: consent first, then the banner is loaded when ads are
 * enabled and may be requested; otherwise it stays gone.
 */
public final class AdsManager {
    private AdsManager() {
    }

    public static void loadBanner(Activity activity, AdView adView, boolean adsEnabled) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Whether the form finishes or the status update fails, canRequestAds is checked
        // afterwards, so the banner's visibility is settled on every path.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> showBanner(activity, adView, adsEnabled && consentInformation.canRequestAds())),
                requestError -> showBanner(activity, adView, adsEnabled && consentInformation.canRequestAds()));
    }

    private static void showBanner(Activity activity, AdView adView, boolean show) {
        if (show) {
            // The ad SDK is initialised only on the branch where an ad will actually be requested.
            MobileAds.initialize(activity);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
