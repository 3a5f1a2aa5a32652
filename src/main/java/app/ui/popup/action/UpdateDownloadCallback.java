/*
 * Drives the download step of an UpdateDialog: progress moves the dialog's bar, failure and
 * success each report an upgrade event with the download key, and success opens the system
 * installer on the downloaded package. Success first confirms the file exists, falling back to the
 * absolute path and, on API 29 and up, to opening it through the content resolver. Whether or not
 * an installer was started, a forced update then exits the app, and any other update just
 * dismisses the dialog.
 */
package app.ui.popup.action;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.analytics.AnalyticsHelper;
import app.ui.activity.ContextHolder;
import app.ui.activity.ResourceRegistry;
import app.base.common.util.AppHelper;

import com.ss.booster.http.callback.HttpDownloadCallBack;
import com.ss.booster.ui.popup.UpdateDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UpdateDownloadCallback implements HttpDownloadCallBack {
    public final UpdateDialog dialog;
    public final String downloadKey;

    public UpdateDownloadCallback(UpdateDialog dialog, String downloadKey) {
        this.dialog = dialog;
        this.downloadKey = downloadKey;
    }

    @Override
    public void downloadFailed(String errorMsg) {
        AnalyticsHelper.reportEvent("MK_UPGRADE", "1", "3", downloadKey, errorMsg);
    }

    @Override
    public void downloadProgress(long currentProcess, long totalSize) {
        // The percent is computed in long integer math before the float conversion, so fractions
        // are dropped: 512 of 2048 gives 51200 / 2048 = 25. totalSize must be nonzero.
        float process_float = currentProcess * 100L / totalSize;
        dialog.progressBar.setProgress((int) process_float);
    }

    @Override
    public void downloadSuccess(String filePath, String fileName) {
        AnalyticsHelper.reportEvent("MK_UPGRADE", "1", "2", downloadKey, "");
        File file = ResourceRegistry.createFile(filePath + fileName);
        Intent intent = null;
        boolean exists = false;
        if (file != null) {
            if (file.exists()) {
                exists = true;
            } else {
                String path = file.getAbsolutePath();
                File file2 = null;
                if (!ResourceRegistry.isSpace(path)) {
                    file2 = new File(path);
                }
                if (file2 != null) {
                    if (file2.exists()) {
                        exists = true;
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        // On Android 10+ the path may still be readable through the content resolver
                        AssetFileDescriptor fd = null;
                        try {
                            Uri uri = Uri.parse(path);
                            fd = ContextHolder.getContext().getContentResolver().openAssetFileDescriptor(uri, "r");
                        } catch (FileNotFoundException e) {
                        }
                        // A descriptor that opened is closed at once; only the fact that it opened
                        // is taken as proof that the file is readable.
                        if (fd != null) {
                            try {
                                fd.close();
                            } catch (IOException e) {
                            }
                            exists = true;
                        }
                    }
                }
            }
        }
        if (exists) {
            Uri uri = null;
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                // The FileProvider authority must match a provider declared in the manifest, or
                // getUriForFile throws an IllegalArgumentException.
                String authority = ContextHolder.getContext().getPackageName() + ".utilcode.fileprovider";
                uri = FileProvider.getUriForFile(ContextHolder.getContext(), authority, file);
            }
            if (uri != null) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= 24) {
                    // setFlags replaces any existing flags, so it must run before addFlags adds
                    // NEW_TASK. The read grant lets the installer open the content URI.
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // NEW_TASK allows starting the activity from the context returned by
                // ContextHolder, which need not be an activity.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = installIntent;
            }
        }
        if (intent != null) {
            ContextHolder.getContext().startActivity(intent);
        }
        if (dialog.updateInfo.getForceUpdate() == 1) {
            AppHelper.exitApp();
        } else {
            dialog.dismiss();
        }
    }
}
