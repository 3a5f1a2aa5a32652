/*
 * Wraps android.util.Log behind one static switch, enabled, and writes every message under the
 * single TAG. Enabled starts false, so nothing is written until it is set. Only info can also
 * forward a message to the registered LogListeners.
 */
package app.executor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogUtil {
    public static final String TAG = "OooO00o.OooO.OooO00o.OooO00o.OooO00o.OooO00o";
    public static boolean enabled = false;
    public static List<LogListener> listeners = new ArrayList<>();
    public static int dispatchCount;
    public static void debug(String msg) {
        if (isEnabled()) Log.d(TAG, msg);
    }
    public static void info(String msg, boolean fromMonitor) {
        if (!isEnabled()) return;
        Log.i(TAG, msg);
        // Listeners get only info messages marked fromMonitor. Debug, warn and error never reach
        // them.
        if ( fromMonitor ) notifyListeners(LogLevel.LOG_INFO, msg);
    }
    public static void warn(String msg) {
        if (isEnabled()) Log.w(TAG, msg);
    }
    public static void error(String msg) {
        if (isEnabled()) Log.e(TAG, msg);
    }
    public enum LogLevel {
        LOG_INFO,
        LOG_WARN,
        LOG_ERROR
    }

    public static void notifyListeners(LogLevel level, String msg) {
        if ( listeners != null && listeners.size() > 0 ) {
            // Counts dispatches that had at least one listener, not listener calls: one message
            // with two listeners adds 1.
            dispatchCount++;
            // Listeners run in list order on the caller's thread, and an exception from one skips
            // the rest.
            for (int i = 0; i < listeners.size(); i++) {
                LogListener listener = listeners.get(i);
                listener.onLog(level, msg);
            }
        }
    }
    public interface LogListener {
        void onLog(LogLevel level, String msg);
    }
    public static boolean isEnabled(){
        return enabled;
    }
}
