package com.google.android.ump;

/**
 * Stand-in for the consent service's form (UMP ConsentForm): only its dismissal callback.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
