package com.google.android.ump;

/**
 * Stand-in for the consent service's request parameters (UMP ConsentRequestParameters): empty.
 */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
