/*
 * Reports a download failure by passing the exception's message to the callback's downloadFailed.
 * The message may be null, since getMessage allows it.
 */
package app.task;

import com.ss.booster.http.callback.HttpDownloadCallBack;

public final class DownloadFailedTask implements Runnable {

    public final HttpDownloadCallBack callBack;
    public final Exception exception;

    public DownloadFailedTask(final HttpDownloadCallBack callBack, final Exception ex) {
        this.callBack = callBack;
        this.exception = ex;
    }

    @Override
    public final void run() {
        final String message = this.exception.getMessage();
        this.callBack.downloadFailed(message);
    }
}
