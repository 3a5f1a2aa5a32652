/*
 * Callbacks for a flow amount, numbered commands with data and text, and status codes.
 */
package callback;

public interface GWToAppCallback {
    void flowLeft(long flow);

    void commond(int commond, long data, String msg);

    void status(int status);
}
