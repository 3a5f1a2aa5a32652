package app.ui.activity;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;

/**
 * The app's log: every message goes to android.util.Log under one tag. The short and long names
 * (i/info/log/logInfo, d/debug, w/warn/logWarning, e/error/logError) are the same four levels.
 */
public class Logger {
    public static final String TAG = "Booster";

    // Log.println refuses a null message, and callers pass e.getMessage().
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void debug(String msg) {
        Log.d(TAG, text(msg));
    }

    /** A label and the value it names, e.g. debug("sent to page", json). */
    public static void debug(String label, String value) {
        Log.d(TAG, text(label) + ": " + text(value));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, text(msg));
    }

    public static void logWarning(String msg) {
        warn(msg);
    }

    public static void error(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    /**
     * One line on a call of the device-id collector (its field "210"): the call number and whether
     * it blocks, then, when asked, the app (package/version) and the device (brand/model/SDK),
     * e.g. "1_1 cn.mk.booster.pro/1.0 google/Pixel/35".
     */
    public static String buildLog(Context context, boolean blocking, int call, boolean withApp, boolean withDevice) {
        StringBuilder sb = new StringBuilder().append(call).append('_').append(blocking ? 1 : 0);
        if (withApp) {
            String pkg = context.getPackageName();
            sb.append(' ').append(pkg).append('/').append(AppUtils.getAppVersionName(pkg));
        }
        if (withDevice) {
            sb.append(' ').append(Build.BRAND).append('/').append(Build.MODEL).append('/').append(Build.VERSION.SDK_INT);
        }
        return sb.toString();
    }
}
