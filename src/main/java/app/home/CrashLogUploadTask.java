/*
 * Background task that reports crash logs left by xCrash. It lists the log directory for Java,
 * native and ANR log files and sorts them with ModifiedComparator. It then parses each file into
 * key/value fields, sends one crash event per file through AnalyticsHelper, and deletes the file
 * once it is reported.
 */
package app.home;

import app.analytics.AnalyticsHelper;
import app.ui.activity.Logger;
import app.ui.activity.task.BaseTask;
import xcrash.TombstoneManager;
import crashfiles.ModifiedComparator;
import xcrash.TombstoneParser;
import xcrash.XCrash;
import crashfiles.SuffixFilter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class CrashLogUploadTask extends BaseTask {
    public final ApiHost owner;

    public CrashLogUploadTask(ApiHost owner) {
        this.owner = owner;
    }

    @Override
    public Object doInBackground() {
        String[] suffixes = { ".java.xcrash", ".native.xcrash", ".anr.xcrash" };

        String logDir = XCrash.getLogDir();
        File[] files;
        // A missing log directory, a path that is not a directory, or a failed listing each yield
        // an empty array, so the loop runs zero times.
        if (logDir == null) {
            files = new File[0];
        } else {
            File dir = new File(logDir);
            if (dir.exists() && dir.isDirectory()) {
                files = dir.listFiles(new SuffixFilter(suffixes));
                if (files == null) {
                    files = new File[0];
                } else {
                    Arrays.sort(files, new ModifiedComparator());
                }
            } else {
                files = new File[0];
            }
        }
        for (File file : files) {
            owner.getClass();
            Logger.info("开始上报崩溃信息：" + file + " 时间: " + System.currentTimeMillis());
            String logPath = file.getAbsolutePath();
            try {
                // Parsing and reporting come before deletion, so if an IOException is thrown the
                // file stays in place and the loop moves on to the next one.
                HashMap<String, String> properties = new HashMap<>(TombstoneParser.parse(logPath, null));
                String crashType = properties.get("Crash type");
                String javaStackTrace = properties.get("java stacktrace");
                String manufacturer = properties.get("Manufacturer");
                String modelName = properties.get("Model");
                String osApiLevel = properties.get("API level");
                String isRooted = properties.get("Rooted");
                String supportedAbis = properties.get("ABI list");
                String foreground = properties.get("foreground");
                String crashTime = properties.get("Crash time");
                // Device fields are joined with underscores; M, X1, 30, No and arm64-v8a give
                // M_X1_30_No_arm64-v8a, and an absent field appears as the text null.
                String tags = manufacturer + "_" + modelName + "_" + osApiLevel + "_" + isRooted + "_" + supportedAbis;

                AnalyticsHelper.reportCrash("MK_APP_CRASH", crashType, tags, foreground, javaStackTrace, crashTime);

                TombstoneManager.deleteTombstone(new File(logPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returns true whenever the loop completes; onPostExecute only logs.
        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        Logger.info("上报崩溃日志完成");
    }
}
