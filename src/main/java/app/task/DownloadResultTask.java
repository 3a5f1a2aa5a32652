/*
 * Delivers a finished download's outcome to its callback. A result of 0 reports success with the
 * message and output path, and any other result reports failure with the error text.
 */
package app.task;

import com.ss.booster.http.callback.HttpDownloadCallBack;

public final class DownloadResultTask implements Runnable {

    public final int result;
    public final HttpDownloadCallBack callBack;
    public final String message;
    public final String outPath;
    public final String error;

    public DownloadResultTask(final int result, final HttpDownloadCallBack callBack, final String message, final String outPath, final String error) {
        this.result = result;
        this.callBack = callBack;
        this.message = message;
        this.outPath = outPath;
        this.error = error;
    }

    @Override
    public final void run() {
        final int downloadResult = this.result;
        final HttpDownloadCallBack httpDownloadCallBack = this.callBack;
        final String outMsg = this.message;
        final String downloadOutPath = this.outPath;
        final String outError = this.error;
        // Only 0 counts as success. For example, a result of 1 or -1 calls downloadFailed, and
        // message and outPath are then ignored, as error is on success.
        if (downloadResult == 0) {
            httpDownloadCallBack.downloadSuccess(outMsg, downloadOutPath);
        } else {
            httpDownloadCallBack.downloadFailed(outError);
        }
    }

}
