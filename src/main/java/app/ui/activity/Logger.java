package app.ui.activity;

import android.util.Log;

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
}
