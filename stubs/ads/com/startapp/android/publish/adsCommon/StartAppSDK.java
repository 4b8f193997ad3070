package com.startapp.android.publish.adsCommon;

import android.app.Activity;

/**
 * Stand-in for the StartApp SDK setup (ads are not served in this build).
 */
public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Activity activity, String consentType, long timestamp, boolean granted) {
    }
}
