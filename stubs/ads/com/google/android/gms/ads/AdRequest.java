package com.google.android.gms.ads;

import java.util.HashSet;

/**
 * Stand-in for the Google Mobile Ads ad request (ads are not served in this build).
 */
public class AdRequest {
    public final HashSet<String> testDevices = new HashSet<String>();

    public static class Builder {
        public final AdRequest request = new AdRequest();

        public Builder addTestDevice(String deviceId) {
            request.testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
