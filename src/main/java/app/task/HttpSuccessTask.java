/*
 * Hands a parsed response to an HttpCallBack, calling onSuccess for any non-null object and
 * otherwise onError with "data is null". Exactly one of the two runs.
 */
package app.task;

import com.ss.booster.http.HttpCallBack;

public final class HttpSuccessTask implements Runnable {
    public final Object text;
    public final HttpCallBack callBack;

    public HttpSuccessTask(final Object text, final HttpCallBack callBack) {
        this.text = text;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        final Object parsedBean = this.text;
        final HttpCallBack callBack = this.callBack;
        if (parsedBean != null) {
            callBack.onSuccess(parsedBean);
            // Returning here keeps a delivered success from also reporting an error.
            return;
        }
        callBack.onError("data is null");
    }
}
