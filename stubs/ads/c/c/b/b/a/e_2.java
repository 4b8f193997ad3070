package c.c.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view (ads are not served in this build). It stays
 * empty, and every load reports no fill to the listener later on the main thread.
 */
public class e_2 extends View {
    public a_2 listener;

    public e_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(d_2 adSize) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Load: the listener set by the time the main thread runs this hears error 3 (no fill). */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }

    /** Destroy. */
    public void a() {
        listener = null;
    }

    /** Pause. */
    public void b() {
    }

    /** Resume. */
    public void c() {
    }
}
