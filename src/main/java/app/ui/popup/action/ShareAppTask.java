/*
 * Builds the list of share choices for a ShareDialog. It resolves the activities that accept a
 * generic ACTION_SEND of any type, keeps those that match an entry of a fresh ShareTargets, may
 * drop one entry, and appends a copy-link item. doInBackground writes shareTargets and appList on
 * the dialog as it goes, and onPostExecute hands the finished list to the dialog's adapter.
 */
package app.ui.popup.action;

import app.device.ShareTargets;
import app.ui.activity.TaskBase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.mk.booster.pro.R;

import com.ss.booster.model.AppInfoBean;
import com.ss.booster.ui.popup.ShareDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareAppTask extends TaskBase.Task {
    public final ShareDialog dialog;

    public ShareAppTask(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object doInBackground() {
        // The dialog's shareTargets is replaced on every run, so the labels set below land on this
        // new instance.
        dialog.shareTargets = new ShareTargets();
        ShareTargets shareTargets = dialog.shareTargets;
        Context context = dialog.getContext();
        ArrayList<AppInfoBean> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("*/*");
        // Keep only the known share targets that are installed, labelled as the system shows them
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo.packageName;
            String className = activityInfo.name;
            // A match needs both the package and the activity class. The break ends the inner loop
            // at the first match, and the result follows the system's resolve order, not the order
            // of shareApps.
            for (AppInfoBean target : shareTargets.shareApps) {
                if (packageName.equals(target.getPackageName()) && className.equals(target.getClassName())) {
                    target.setAppName(info.loadLabel(packageManager).toString());
                    apps.add(target);
                    break;
                }
            }
        }
        dialog.appList = apps;
        // With shareType 2, the entry whose class equals that one fixed activity name is removed
        // through the iterator, which avoids a ConcurrentModificationException.
        if (dialog.shareType == 2 && dialog.appList != null && dialog.appList.size() > 0) {
            Iterator<AppInfoBean> iterator = dialog.appList.iterator();
            while (iterator.hasNext()) {
                AppInfoBean appInfoBean = iterator.next();
                if (appInfoBean.getClassName().equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                    iterator.remove();
                }
            }
        }
        if (dialog.appList == null) {
            dialog.appList = new ArrayList<>();
        }
        // The copy-link item is always appended last, so even with no matching installed targets
        // the list holds one entry.
        dialog.appList.add(new AppInfoBean(dialog.getContext().getString(R.string.str_copy_link), R.drawable.icon_share_copy));
        return dialog.appList;
    }

    @Override
    public void onPostExecute(Object object) {
        List<AppInfoBean> appInfoBeans = (List<AppInfoBean>) object;
        dialog.adapter.setList(appInfoBeans);
    }
}
