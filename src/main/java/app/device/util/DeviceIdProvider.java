package app.device.util;

import android.content.Context;
import android.provider.Settings;

/** Field "205" (switch 22): the Android id, and how long (ms) the last read took. */
public class DeviceIdProvider {
    public static volatile long elapsedMs;

    public static String getId(Context context) {
        long start = System.currentTimeMillis();
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        elapsedMs = System.currentTimeMillis() - start;
        return id == null ? "" : id;
    }
}
