package c.c.b.b.a;

/**
 * Stand-in for the Google Mobile Ads ad listener (ads are not served in this build). Every
 * callback does nothing unless overridden.
 */
public class a_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load with this error code. */
    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void k() {
    }
}
