/*
 * Checked exception whose only state is the message text given at construction.
 */
package app.error;

public class ApiException extends Exception {

    public ApiException(String fail) {
        super(fail);
    }

}
