package app.device.util;

import android.content.Context;

import app.base.common.util.AppHelper;

/** Field "205" (switch 22): the Android id, and how long (ms) the last read took. */
public class DeviceIdProvider {
    public static volatile long elapsedMs;

    public static String getId(Context context) {
        long start = System.currentTimeMillis();
        String id = AppHelper.getDeviceId();
        elapsedMs = System.currentTimeMillis() - start;
        return id;
    }
}
