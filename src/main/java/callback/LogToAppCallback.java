package callback;

/**
 * Each log line carries its own timestamp ts along with the message.
 */
public interface LogToAppCallback {
    void log(String message, long ts) ;
}
