/*
 * Builds the device's installed-app lists once and hands icon loading to background threads.
 * loadApps reads every installed package, takes its label, and files it under systemApps or
 * userApps by the FLAG_SYSTEM bit. It then starts an InstalledAppsLoader, which sets icons on the
 * user-app beans and in turn starts an IconLoader that fills iconCache by package name.
 */
package app.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zendevex.lib.vpn.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 安装列表管理类，首先同步加载应用列表，然后异步加载图标
 */




public class AppListManager {

    public static volatile AppListManager instance;

    /**
     * 系统应用
     */


    public List<AppInfoBean> systemApps = new ArrayList<>();

    /**
     * 用户安装的应用
     */
    public List<AppInfoBean> userApps = new ArrayList<>();

    public final List<String> packageNames = new ArrayList<>();

    /**
     * Package name to icon for user apps only, written by IconLoader on a background thread.
     */
    public final HashMap<String, Drawable> iconCache = new HashMap<>();

    public AppListManager() {
    }

    /**
     * Lazily creates one shared manager. The second null check, made inside the lock, stops two
     * racing callers from each creating one; the volatile field makes the unlocked check see a
     * fully built manager.
     */
    public static AppListManager getInstance() {
        if (instance == null) {
            synchronized (AppListManager.class) {
                if (instance == null) {
                    instance = new AppListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 返回用户安装的所有应用列表
     *
     * @return 安装列表
     */
    public List<AppInfoBean> getUserApps() {
        // Locks the same monitor that loadApps holds, so a call made during loading waits until
        // both lists are filled; the live list is returned, not a copy.
        synchronized (this) {
            return this.userApps;
        }
    }

    /**
     * 同步加载已安装应用列表，然后异步加载图标
     *
     * @param context context
     */

    public synchronized void loadApps(Context context) {
        // A non-empty list means a load already ran, so later calls reuse it; if the device
        // reports no packages, every call queries again.
        if (this.userApps.size() > 0 || this.systemApps.size() > 0) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (PackageInfo packageInfo : packages) {
            AppInfoBean info = new AppInfoBean();
            info.setPackageName(packageInfo.packageName);

            String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            info.setAppName(appName);

            // 判断用户级应用和系统级应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                this.systemApps.add(info);
            } else {
                this.userApps.add(info);
            }
        }
        // Icons load off the calling thread, and the lists are already complete when this thread
        // starts.
        Thread thread = new Thread(new InstalledAppsLoader(this, context));
        thread.start();

    }


}
