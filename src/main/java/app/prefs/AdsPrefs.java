package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPrefs {
    /** Stores one string in the named preferences file. */
    public static void putString(Context context, String file, int mode, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, mode).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
