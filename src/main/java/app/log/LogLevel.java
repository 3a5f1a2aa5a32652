package app.log;

/**
 * Log levels
 * 日志级别
 */
public enum LogLevel {
    /**
     * Declared from most verbose to none; reordering changes each ordinal().
     */
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
