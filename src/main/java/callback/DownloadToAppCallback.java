/*
 * Reports download progress against a total, then each position's result code.
 */
package callback;

public interface DownloadToAppCallback {
    void downloadProgress(long progress, long total) ;
    void downloadResult(int position, String code);
}
