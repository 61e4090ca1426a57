package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's request: it carries nothing, since no ad service is reached.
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
