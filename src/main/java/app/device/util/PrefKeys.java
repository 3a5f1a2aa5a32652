package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plain int "301" in the collector's prefs file: encodes begun and not yet finished. prepare
 * counts one before the native encode; putInt resets it once the encode returned, so an encoder
 * that keeps failing is skipped after 10 tries (TdidManager).
 */
public class PrefKeys {
    public static final String PREFS_NAME = PrefsStore.PREFS_NAME;

    public static void prepare(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt("301", prefs.getInt("301", 0) + 1).commit();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
