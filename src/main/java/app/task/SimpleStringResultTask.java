/*
 * Delivers a text response to a SimpleHttpCallBack. Non-empty text goes to onSuccess, and null or
 * zero-length text goes to onError with "data is null".
 */
package app.task;

import android.text.TextUtils;

import com.ss.booster.http.callback.SimpleHttpCallBack;

public final class SimpleStringResultTask implements Runnable {

    public final String data;
    public final SimpleHttpCallBack callBack;

    public SimpleStringResultTask(final String text, final SimpleHttpCallBack call) {
        this.data = text;
        this.callBack = call;
    }

    @Override
    public final void run() {
        final String text = this.data;
        final SimpleHttpCallBack call = this.callBack;
        // TextUtils.isEmpty treats null and a zero-length string alike, so text made only of
        // spaces still counts as success.
        if (!TextUtils.isEmpty(text)) {
            call.onSuccess(text);
        } else {
            call.onError("data is null");
        }
    }
}
