/*
 * Handles a tap on an entry in the share dialog's app list. It closes the dialog, copies the
 * description plus share URL to the clipboard, and then either confirms the copy for the last
 * entry or sends the text to the chosen app's activity. When a poster exists, it is first saved as
 * a JPEG in the external cache and sent as an image stream with the text; if saving fails, nothing
 * is sent. Before the share content arrives, a tap only dismisses the dialog.
 */
package app.ui.popup.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.booster.model.AppInfoBean;
import com.ss.booster.model.ShareContentBean;
import com.ss.booster.ui.popup.ShareDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.base.common.util.AppHelper;
import app.analytics.AnalyticsHelper;
import app.ui.activity.BitmapHelper;
import app.ui.activity.CommonHelper;
import app.ui.activity.FileHelper;

public final class ShareItemClickListener implements OnItemChildClickListener {
    public final ShareDialog dialog;

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ShareDialog dialog = this.dialog;
        // Dismissal comes first, so a tap also closes the dialog when no content has arrived yet.
        dialog.dismiss();
        // The entry comes from adapter data, while the copy-only check compares position with
        // appList's size, so both lists must line up by index.
        AppInfoBean appInfo = (AppInfoBean) dialog.adapter.getData().get(position);
        ShareContentBean content = dialog.shareContent;
        if (content != null) {
            // Description and URL are joined with no separator, and the text is copied on every
            // path, including the sends.
            String text = content.getDescription() + content.getShareUrl();
            AppHelper.copyText(text);
            // The last entry only shows the link-copied toast; no intent is sent.
            if (position == dialog.appList.size() - 1) {
                AnalyticsHelper.showToast(dialog.getContext().getString(R.string.str_link_copy_success));
            } else if (dialog.shareTargets != null) {
                if (dialog.poster == null) {
                    Context context = dialog.getContext();
                    String packageName = appInfo.getPackageName();
                    String className = appInfo.getClassName();
                    // Explicit SEND intent, limited to the entry's package and class, carrying
                    // plain text.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setPackage(packageName);
                    intent.setType("text/*");
                    intent.setClassName(packageName, className);
                    intent.putExtra("android.intent.extra.TEXT", text);
                    context.startActivity(intent);
                } else {
                    Context context = dialog.getContext();
                    String packageName = appInfo.getPackageName();
                    String className = appInfo.getClassName();
                    Bitmap poster = dialog.poster;
                    // The current time in milliseconds gives each tap its own file name under the
                    // share folder of the external cache.
                    String path = context.getExternalCacheDir().getAbsolutePath() + "/share/"
                            + System.currentTimeMillis() + ".jpg";
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    File file = CommonHelper.getFileByPath(path);
                    // 将海报保存为 JPEG 文件
                    boolean saved = false;
                    if (BitmapHelper.isEmptyBitmap(poster)) {
                        Log.e("ImageUtils", "bitmap is empty.");
                    } else if (poster.isRecycled()) {
                        Log.e("ImageUtils", "bitmap is recycled.");
                    } else {
                        boolean created;
                        // An existing file is deleted and the parent directories are made first;
                        // if any step fails, created stays false and nothing is written.
                        if (file != null && (!file.exists() || file.delete())
                                && FileHelper.createOrExistsDir(file.getParentFile())) {
                            try {
                                created = file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                created = false;
                            }
                        } else {
                            created = false;
                        }
                        if (!created) {
                            Log.e("ImageUtils", "create or delete file <" + file + "> failed.");
                        } else {
                            OutputStream stream = null;
                            try {
                                stream = new BufferedOutputStream(new FileOutputStream(file));
                                // Writes a JPEG at quality 100; saved stays false if compress
                                // fails or throws, and the stream is closed either way.
                                saved = poster.compress(format, 100, stream);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    if (saved) {
                        Uri uri;
                        // From API 24, a plain file URI cannot be handed to another app, so the
                        // app's FileProvider authority (app id plus ".provider") is used; older
                        // versions use a file URI.
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(context, AppHelper.getAppId() + ".provider", new File(path));
                        } else {
                            uri = Uri.fromFile(new File(path));
                        }

                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setPackage(packageName);
                        intent.setType("image/*");
                        intent.setClassName(packageName, className);
                        // The image goes in the stream extra and the same text in the text extra.
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.putExtra("android.intent.extra.TEXT", text);
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

    public ShareItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }
}
