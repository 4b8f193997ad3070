package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the StartApp banner (ads are not served in this build): an empty view.
 */
public class Banner extends View {
    public Banner(Activity activity) {
        super(activity);
    }
}
