/*
 * Passes an exception's message to a SimpleHttpCallBack's onError. An exception built without a
 * message delivers null as the error text.
 */
package app.task;

import com.ss.booster.http.callback.SimpleHttpCallBack;

public final class SimpleErrorTask implements Runnable {

    public final SimpleHttpCallBack callBack;
    public final Exception exception;

    public SimpleErrorTask(final SimpleHttpCallBack callBack, final Exception ex) {
        this.callBack = callBack;
        this.exception = ex;
    }

    @Override
    public final void run() {
        final String message = this.exception.getMessage();
        this.callBack.onError(message);
    }
}
