package app.cutter.audio.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The exit dialog's rate-later button: closes the home screen.
 */
public class RateLaterListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RateLaterListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
