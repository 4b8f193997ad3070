package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad listener (ads are not served in this build). Every
 * callback does nothing unless overridden.
 */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
