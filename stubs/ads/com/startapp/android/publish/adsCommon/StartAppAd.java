package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp full-screen ad (ads are not served in this build): shows nothing.
 */
public class StartAppAd {
    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
