package c.c.b.b.a;

import java.util.HashSet;

/**
 * Stand-in for the Google Mobile Ads ad request (ads are not served in this build).
 */
public class c_2 {
    /** Test device ids. */
    public final HashSet<String> d = new HashSet<String>();

    /** The builder fills the request in its field a. */
    public static class a_2 {
        public final c_2 a = new c_2();

        public c_2 a() {
            return a;
        }
    }
}
