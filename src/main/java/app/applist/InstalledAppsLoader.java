/*
 * Background task started by AppListManager.loadApps that queries installed packages again, sets
 * the icon on each user-app bean whose package name matches, then starts an IconLoader to fill the
 * icon cache. Every package is compared with every user app, so the work grows with the product of
 * the two counts.
 */
package app.applist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.executor.LogUtil;

import com.zendevex.lib.vpn.bean.AppInfoBean;

import java.util.List;

public final class InstalledAppsLoader implements Runnable {

    public final AppListManager manager;
    public final Context context;

    public InstalledAppsLoader(AppListManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }


    @Override
    public final void run() {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        long startTme = System.currentTimeMillis();
        for (PackageInfo packageInfo : packages) {
            for (AppInfoBean info : this.manager.userApps) {
                if (TextUtils.equals(info.getPackageName(), packageInfo.packageName)) {
                    info.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
                }
            }
        }

        // IconLoader starts only after every matching bean has its icon, so the cache fill always
        // follows this pass.
        Thread thread = new Thread(new IconLoader(this.manager, context));
        thread.start();
        long endTime = System.currentTimeMillis();
        long loadIconTime = endTime - startTme;
        LogUtil.debug("loadIcon time:" + loadIconTime);
    }

}
