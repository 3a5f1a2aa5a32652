/*
 * Receives download progress and one final status. DownloadCallback passes the save path as the
 * description.
 */
package app.gateway;

public interface DownloadListener {
    void downloadProgress(long current , long total);
    void downloadOver(int status, String description);
}
