package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Google Mobile Ads ad size (ads are not served in this build).
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    /**
     * Height in pixels on this screen: 32, 50 or 90 dp for screens up to 400 dp, up to 720 dp,
     * or taller.
     */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }
}
