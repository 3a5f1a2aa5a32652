/*
 * Forwards a caught exception to an HTTP callback's onError as its message text, which is null
 * when the exception carries no message.
 */
package app.task;

import com.ss.booster.http.HttpCallBack;

public final class HttpCallBackErrorNotifier implements Runnable {

    public final HttpCallBack callBack;
    public final Exception exception;

    public HttpCallBackErrorNotifier(final HttpCallBack callBack, final Exception ex) {
        this.callBack = callBack;
        this.exception = ex;
    }

    @Override
    public final void run() {
        final String message = this.exception.getMessage();
        this.callBack.onError(message);
    }
}
