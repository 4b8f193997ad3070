/*
 * Reads pro status from the "PROVERSION" boolean in the "MYPROVERSION" preferences, returning
 * false when it is unset.
 */
package app.ads;

import android.content.Context;

public class ProVersionChecker {
	public static boolean isProVersion(Context context) {
		return context.getSharedPreferences("MYPROVERSION", Context.MODE_PRIVATE)
				.getBoolean("PROVERSION", false);
	}
}
