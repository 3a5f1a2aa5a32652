/*
 * Background task that loads each user app's icon into the manager's iconCache. It looks each app
 * up again by package name, so a package removed since loading only prints its exception and the
 * loop moves on; the total time is logged at debug level.
 */
package app.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.executor.LogUtil;

import com.zendevex.lib.vpn.bean.AppInfoBean;

public final class IconLoader implements Runnable {

    public final AppListManager manager;
    public final Context context;

    public IconLoader(AppListManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }


    @Override
    public final void run() {
        PackageManager pm = context.getPackageManager();
        long startTme = System.currentTimeMillis();
        for (AppInfoBean appInfo : this.manager.userApps) {
            try {
                String pkg = appInfo.getPackageName();

                ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);

                Drawable icon = applicationInfo.loadIcon(pm);

                // Keyed by package name, so a repeated name keeps the later icon.
                this.manager.iconCache.put(pkg, icon);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
        long loadIconTime = endTime - startTme;
        LogUtil.debug("loadIcon time:" + loadIconTime);
    }
}
