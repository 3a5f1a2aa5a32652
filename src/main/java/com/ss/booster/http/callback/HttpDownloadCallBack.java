/*
 * Receives download progress (current length against file size), then a failure message or a
 * success report with a path.
 */
package com.ss.booster.http.callback;

/**
 * 下载的回调
 */
public interface HttpDownloadCallBack {
    void downloadProgress(long currentLength, long fileSize);

    void downloadFailed(String msg);

    void downloadSuccess(String path, String md6Str);
}
