package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad request (ads are not served in this build).
 */
public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
