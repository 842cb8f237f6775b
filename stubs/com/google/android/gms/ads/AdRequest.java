package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (Google Mobile Ads AdRequest): an empty request.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
