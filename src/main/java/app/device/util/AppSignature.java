package app.device.util;

import android.content.Context;

import java.io.File;

/** Where the MD5 token of the last reported APK fingerprint is kept; null when unavailable. */
public class AppSignature {
    public static File getCacheFile(Context context) {
        try {
            File dir = context.getDir("turingfd", 0);
            return dir == null ? null : new File(dir, "apk_sig");
        } catch (Throwable e) {
            return null;
        }
    }
}
