package c.c.b.b.a;

import android.content.Context;

import c.c.b.b.e.a.r20;

/**
 * Stand-in for the Google Mobile Ads interstitial (ads are not served in this build). It never
 * becomes ready: a.e stays null, and show does nothing.
 */
public class h {
    public final r20 a = new r20();

    public h(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    /** Load. */
    public void a(c_2 request) {
    }

    /** Show. */
    public void a() {
    }

    public void a(a_2 listener) {
    }
}
