package app.device.util;

import android.content.Context;
import android.os.Debug;

/** Keeps "405" (sent as field "239", switch 39): "1" while a debugger is attached, else "0". */
public class StateFlagWriter {
    public static void writeFlag(Context context, PrefsStore prefs) {
        prefs.storeSecureString(context, "405", Debug.isDebuggerConnected() ? "1" : "0", true);
    }
}
