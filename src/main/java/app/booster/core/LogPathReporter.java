/*
 * Receives log-path callbacks and writes the path and emergency value to the debug log.
 */
package app.booster.core;

import app.ui.activity.Logger;

import log.LogCallback;

public final class LogPathReporter implements LogCallback {
    public static final LogPathReporter INSTANCE = new LogPathReporter();

    public final void logPath(String logPath, String emergency) {
        Logger.d("logPath: " + logPath + "  emergency: " + emergency);
    }
}
