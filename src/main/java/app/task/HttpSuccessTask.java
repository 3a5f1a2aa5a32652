package app.task;

import com.ss.booster.http.HttpCallBack;

public final class HttpSuccessTask implements Runnable {
    public final Object text;
    public final HttpCallBack data;

    public HttpSuccessTask(final Object text, final HttpCallBack data) {
        this.text = text;
        this.data = data;
    }

    @Override
    public final void run() {
        final Object parsedBean = this.text;
        final HttpCallBack callBack = this.data;
        // A null result goes to onError with "data is null", so exactly one callback fires per
        // run.
        if (parsedBean != null) {
            callBack.onSuccess(parsedBean);
            return;
        }
        callBack.onError("data is null");
    }
}
