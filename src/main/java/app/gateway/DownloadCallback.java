/*
 * Adapts the download callback to a DownloadListener. Progress passes through unchanged, and
 * downloadResult becomes downloadOver with the same result code and the save path.
 */
package app.gateway;

import callback.DownloadToAppCallback;

public final class DownloadCallback implements DownloadToAppCallback {
    public final DownloadListener listener;

    public DownloadCallback(DownloadListener listener){
        this.listener = listener;
    }

    @Override
    public void downloadProgress(long current,long total) {
        listener.downloadProgress( current,total  );
    }

    @Override
    public void downloadResult(int result, String savePath) {
        listener.downloadOver( result, savePath );
    }
}
