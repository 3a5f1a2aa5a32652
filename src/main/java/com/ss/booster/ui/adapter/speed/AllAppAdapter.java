/*
 * Binds each installed-app row with an icon, a name, a background that marks whether the app is
 * added, and a click listener. The icon is taken first from the shared AppListManager cache, then
 * from the item, then from PackageManager; the name comes from the item or, if empty, from the
 * package's label. PackageInfo is looked up once per bind and feeds both fallbacks.
 */
package com.ss.booster.ui.adapter.speed;

import app.applist.AppListManager;
import app.ui.activity.ContextHolder;
import app.manageapps.click.ManageAppsHolder;
import app.ui.speed.adapter.AppSelectClickListener;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.SpeedAppInfoBean;

public class AllAppAdapter extends BaseQuickAdapter<SpeedAppInfoBean, BaseViewHolder> {

    public ManageAppsHolder clickHandler;

    public AllAppAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpeedAppInfoBean item) {
        PackageManager pm = getContext().getPackageManager();
        PackageInfo packageInfo = null;
        String pkg = item.getPackageName();
        try {
            // Flags of 0 request only the basic package info, which is enough for the application
            // icon and label.
            packageInfo = pm.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装时 packageInfo 保持为 null，下面的图标和名称读取会各自兜底
        }

        AppListManager appListManager = AppListManager.getInstance();
        String cachedPkg = item.getPackageName();
        Drawable icon;
        // The cache is read while holding the manager's own monitor, so it can't interleave with
        // other code that locks the same instance.
        synchronized (appListManager) {
            icon = appListManager.iconCache.get(cachedPkg);
        }
        if (icon != null) {
            helper.setImageDrawable(R.id.img_app_icon, icon);
        } else {
            // The icon is only loaded from PackageManager when the cache misses and the item
            // carries no icon of its own; with neither, a reused cell is cleared.
            if (item.getAppIcon() == null) {
                Drawable appIcon = null;
                try {
                    // If the package isn't installed, packageInfo is null and this throws; the
                    // catch leaves appIcon null, so the recycled cell's old icon is cleared rather
                    // than kept.
                    appIcon = packageInfo.applicationInfo.loadIcon(pm);
                } catch (Exception ignored) {
                }
                helper.setImageDrawable(R.id.img_app_icon, appIcon);
            } else {
                helper.setImageDrawable(R.id.img_app_icon, item.getAppIcon());
            }
        }

        String appName = item.getAppName();
        if (TextUtils.isEmpty(appName)) {
            String name = "";
            try {
                // As with the icon, a missing package makes this throw, and the row shows an empty
                // name.
                name = packageInfo.applicationInfo.loadLabel(pm).toString();
            } catch (Exception ignored) {
            }
            helper.setText(R.id.tv_app_name, name);
        } else {
            helper.setText(R.id.tv_app_name, appName);
        }

        ConstraintLayout layoutBg = helper.getView(R.id.con_bg);
        // Both branches set a background, so a recycled row never keeps the selected look of the
        // app it showed before.
        if (item.isAddHome()) {
            layoutBg.setBackground(ContextHolder.getDrawable(R.drawable.bg_manage_app_selected));
        } else {
            layoutBg.setBackground(ContextHolder.getDrawable(R.drawable.bg_manage_app_normal));
        }
        // A new listener is made on every bind, so it holds the item now shown in this row, not
        // whichever item first used the view.
        layoutBg.setOnClickListener(new AppSelectClickListener(AllAppAdapter.this, item, layoutBg));
    }
}
