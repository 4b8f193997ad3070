package c.c.b.b.e.a;

import android.os.RemoteException;

/**
 * Stand-in for the interstitial's internal manager in Google Mobile Ads (ads are not served in
 * this build).
 */
public class r20 {
    /** The loaded ad; null until one loads, which never happens here. */
    public LoadedAd e;

    public interface LoadedAd {
        boolean isReady() throws RemoteException;
    }
}
