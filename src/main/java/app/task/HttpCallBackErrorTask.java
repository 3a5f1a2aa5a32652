/*
 * Passes an exception's message, possibly null, to the onError of an HttpCallBack. The exception
 * object itself is not handed on.
 */
package app.task;

import com.ss.booster.http.HttpCallBack;

public final class HttpCallBackErrorTask implements Runnable {

    public final HttpCallBack callBack;
    public final Exception exception;

    public HttpCallBackErrorTask(final HttpCallBack callBack, final Exception ex) {
        this.callBack = callBack;
        this.exception = ex;
    }

    @Override
    public final void run() {
        final String message = this.exception.getMessage();
        this.callBack.onError(message);
    }
}
