package app.log;

/**
 * Error handling policies
 * 错误处理策略
 */
public enum ErrorPolicy {
    /**
     * Declaration order fixes ordinal values; reordering changes each ordinal().
     */
    OnErrorDiscard,
    OnErrorRecover
}
