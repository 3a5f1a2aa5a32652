/*
 * Writes the body of a fetched HTML page to a file in the app cache under mk_html, named after the
 * URL's last path segment. The target path is resolved canonically and must stay inside that
 * directory. The file is created if absent, overwritten in full, and deleted if any step fails.
 */
package app.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.booster.http.callback.SimpleHttpCallBack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.ui.activity.Logger;

public class CacheHtmlCallBack implements SimpleHttpCallBack {
    public final ApiHost owner;
    public final Context context;
    public final String url;

    public CacheHtmlCallBack(ApiHost owner, Context context, String url) {
        this.owner = owner;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onSuccess(String result) {
        owner.getClass();
        String fileName = Uri.parse(url).getLastPathSegment();
        // A URL with no path, such as a bare host, gives no segment, so nothing is written.
        if (!TextUtils.isEmpty(fileName)) {
            String dirPath = context.getCacheDir().getAbsolutePath() + "/mk_html";
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String filePath = dirPath + "/" + fileName;
            // The segment comes back decoded, so it can hold separators or dot segments;
            // mk_html/page.html passes, while a name that resolves outside mk_html fails the
            // prefix check and nothing is written.
            if (!isInsideDir(dirFile, new File(filePath))) {
                return;
            }
            boolean written = false;

            try {
                File file = new File(filePath);
                boolean isOk;
                if (!file.exists()) {
                    isOk = file.createNewFile();
                }
                else
                {
                    isOk = true;
                }

                if (isOk) {
                    try (FileWriter fileWriter =
                            new FileWriter(filePath, false)) {
                        fileWriter.write(result);
                    }
                    written = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // drop a partially written or unwritable cache file
            if (!written) {
                new File(dirPath + "/" + fileName).delete();
            }

        }
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("读取网页信息失败：" + errMsg);
    }

    /**
     * Appending the separator stops a sibling such as mk_html2 from matching the mk_html prefix; a
     * canonicalisation failure counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
