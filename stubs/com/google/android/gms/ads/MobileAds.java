package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point (Google Mobile Ads MobileAds): initialising does nothing.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
