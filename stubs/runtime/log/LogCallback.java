// Stand-in for the gomobile-generated interface LogCallback of the Go package "log", which
// app.booster.core.LogPathReporter implements: Go reports where it writes its log files.
package log;

public interface LogCallback {
    void logPath(String logPath, String emergency);
}
