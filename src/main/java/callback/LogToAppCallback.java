package callback;

/**
 * Each log line comes with its level (GoConst's MK_GO_LOG_LEVEL_*).
 */
public interface LogToAppCallback {
    void log(String message, long level) ;
}
