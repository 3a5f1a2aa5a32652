/*
 * Delivers a response object to an HttpCallBack. Any non-null object goes to onSuccess, while null
 * turns into onError with the fixed text "data is null".
 */
package app.task;

import com.ss.booster.http.HttpCallBack;

public final class HttpResultTask implements Runnable {

    public final Object data;
    public final HttpCallBack callBack;

    public HttpResultTask(final Object text, final HttpCallBack call) {
        this.data = text;
        this.callBack = call;
    }

    @Override
    public final void run() {
        final Object text = this.data;
        final HttpCallBack call = this.callBack;
        if (text == null) {
            call.onError("data is null");
        } else {
            call.onSuccess(text);
        }
    }
}
