package c.c.b.b.a;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Google Mobile Ads ad size (ads are not served in this build).
 */
public class d_2 {
    /** The smart banner. */
    public static final d_2 j = new d_2();

    /**
     * Height in pixels on this screen: 32, 50 or 90 dp for screens up to 400 dp, up to 720 dp,
     * or taller.
     */
    public int a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }
}
