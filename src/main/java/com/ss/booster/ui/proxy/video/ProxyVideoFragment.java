/*
 * Shows the list of apps the user can route through the VPN for acceleration and keeps that list,
 * the shared AppState selection map and the VPN in step. initView must run before initListener,
 * and initData creates the handler that refreshVpnState posts to. Sticky EventBus messages drive
 * the list from outside: adding or removing apps, resetting after acceleration ends, marking
 * waiting apps as speeding, and a one-time request for speed and ad config once the service
 * reports it is ready. Tapping a row moves it between normal, waiting and accelerating states;
 * each change rebuilds the accelerated-app set and restarts the VPN, or stops it when nothing is
 * selected.
 */
package com.ss.booster.ui.proxy.video;

import app.text.format.TextFormatter;
import app.ui.activity.AppStateUtils;
import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import com.bumptech.glide.Glide;
import app.analytics.AnalyticsHelper;
import app.base.common.util.AppHelper;
import app.speed.proxy.video.ads.AppBoostClickListener;
import app.speed.proxy.video.ads.FragmentTapListener;
import app.speed.proxy.video.ads.AppRemoveLongClickListener;
import app.speed.proxy.video.ads.FragmentClickListener;
import app.speed.proxy.video.ads.AdClickListener;
import app.speed.proxy.video.ads.ActivityMessageHandler;
import app.speed.proxy.video.ads.SpeedConfigSource;
import app.speed.proxy.video.ads.SpeedAppView;
import app.speed.proxy.video.ads.AppIconLoadCallback;
import app.speed.proxy.video.ads.AdConfigCallback;
import app.speed.proxy.video.ads.SpeedConfigCallback;
import app.speed.proxy.video.ads.SpeedSourceFactory;
import app.boost.prefs.BoosterPrefs;
import app.vpn2.VpnController;
import app.boost.speedcheck.SpeedCheckCallBack;
import app.boost.speedcheck.InstanceHolder;
import app.state.AppState;
import app.booster.core.mvp.BasePresenter;
import app.event.EventMessage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.mk.booster.pro.R;

import org.greenrobot.eventbus.EventBus;

import com.zendevex.lib.vpn.bean.AppInfoBean;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.model.AdItemBean;
import com.ss.booster.model.ChangeAppBean;
import com.ss.booster.model.SelectAppTimeBean;
import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.ui.adapter.speed.SpeedMultiAdapter;
import com.ss.booster.ui.addapp.ManageAppsActivity;
import com.ss.booster.ui.proxy.ProxyFragment;
import com.ss.booster.ui.proxy.fragment.BaseProxyModeFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProxyVideoFragment extends BaseProxyModeFragment implements SpeedAppView {

    public static final int INITIAL_STATE = 0;
    public RecyclerView videoRecyclerView;
    public View placeholderView;
    public SpeedMultiAdapter adapter;
    public ConstraintLayout editLayout;
    public ActivityMessageHandler handler;
    /**
     * True until the speed check has been shown for the current acceleration; set back to true
     * when acceleration is reset (event 3016) or refreshVpnState finds no selected apps.
     */
    public boolean speedCheckPending = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_proxy_app;
    }

    /**
     * Looks up the views, attaches the adapter and sets the empty view. initListener() dereferences
     * adapter and editLayout, so this has to run first.
     */
    @Override
    public void initView() {
        videoRecyclerView = rootView.findViewById(R.id.proxy_rv_video);
        // 获取占位视图引用
        placeholderView = rootView.findViewById(R.id.proxy_view_placeholder);
        editLayout = rootView.findViewById(R.id.proxy_cl_edit);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextHolder.getDrawable(R.drawable.bg_recycler_decoration);
        itemDecoration.setDrawable(dividerDrawable);
        videoRecyclerView.addItemDecoration(itemDecoration);
        adapter = new SpeedMultiAdapter();
        videoRecyclerView.setAdapter(adapter);
        /** 空样式 */
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.view_main_proxy_apps_empty, null, false);
        emptyView.findViewById(R.id.proxy_rl_empty).setOnClickListener(new FragmentTapListener(this));
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        adapter.addChildClickViewIds(R.id.con_item_speed);
        adapter.setOnItemChildClickListener(new AppBoostClickListener(this));
        adapter.addChildLongClickViewIds(R.id.speed_cl_root);
        adapter.setOnItemChildLongClickListener(new AppRemoveLongClickListener(this));
        editLayout.setOnClickListener(new FragmentClickListener(this));
    }

    /**
     * Creates the handler that refreshVpnState posts to, so refreshVpnState can only run after
     * this. On the first launch, when the stored config version is 0, it seeds the speed-app list
     * from the bundled asset, then fills the adapter and starts remote icon loads.
     */
    @Override
    public void initData() {
        handler = new ActivityMessageHandler(activity);
        // Marks version 1 before seeding, so this asset import happens only once;
        // onSpeedConfigLoaded later compares server versions against this stored value.
        if (BoosterPrefs.getInstance().getChangeConfigVersion() == 0) {
            BoosterPrefs.kv.putInt("SP_CHANGE_CONFIG_VER", 1);
            String config = ContextHolder.readAsset("config/config_speed_app.json");
            List<SpeedAppInfoBean> apps = AppStateUtils.parseJson(config,
                    AppStateUtils.listType(SpeedAppInfoBean.class));
            // Drops entries whose package the PackageManager cannot find; the lookup throws
            // NameNotFoundException for them and the iterator removes that entry.
            Iterator<? extends AppInfoBean> iterator = apps.iterator();
            while (iterator.hasNext()) {
                SpeedAppInfoBean app = (SpeedAppInfoBean) iterator.next();
                try {
                    activity.getPackageManager().getPackageInfo(app.getPackageName(),
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    iterator.remove();
                }
            }

            if (!apps.isEmpty()) {
                // Walks the filtered list from last to first when handing each app to addSpeedApp.
                for (int i = apps.size() - 1; i >= 0; i--) {
                    BoosterPrefs.getInstance().addSpeedApp(apps.get(i));
                }
            }
            adapter.setNewData(AnalyticsHelper.buildSpeedAppList(activity, true));
        } else {
            if (adapter != null) {
                adapter.setNewData(AnalyticsHelper.buildSpeedAppList(activity, true));
            }
        }

        // Only rows with a non-empty icon URL get a Glide request; each result goes to an
        // AppIconLoadCallback bound to that row.
        if (adapter != null) {
            for (SpeedAppInfoBean app : adapter.getData()) {
                if (!TextUtils.isEmpty(app.getIconUrl())) {
                    Glide.with(activity).load(app.getIconUrl()).into(new AppIconLoadCallback(this, app));
                }
            }
        }
    }

    @Override
    public void onSpeedConfigError(String errorMsg) {
        Logger.error("加速页加速配置获取失败");
    }

    @Override
    public void onAdConfigError(String errorMsg) {
        Logger.error(TextFormatter.format("[影音模式广告获取失败]", errorMsg));
    }

    /**
     * Builds an image header for the ad and puts it at the top of the list. Only the AdItemBean is
     * used for the view; nothing is done when the adapter is null.
     */
    @Override
    public void onAdConfigLoaded(AdItemBean item) {
        SpeedAppInfoBean ad = new SpeedAppInfoBean();
        ad.setItemType(SpeedAppInfoBean.OWN_AD);
        ad.setAdItemBean(item);
        ad.setSelected(false);
        ad.setPackageName("com.ad");
        if (adapter != null) {
            AdItemBean adItemBean = ad.getAdItemBean();
            View view = getLayoutInflater().inflate(R.layout.item_main_proxy_app_ad_img, videoRecyclerView, false);
            ImageView adImg = view.findViewById(R.id.item_iv_ad);
            // When a third-party target is present, it takes the ad's push id and is serialised to
            // JSON as the ad's target before the image and click listener are set up.
            if (adItemBean.getThirdAdvertTarget() != null) {
                adItemBean.getThirdAdvertTarget().setPushId(adItemBean.getPushId());
                adItemBean.setTarget(AppStateUtils.toJson(adItemBean.getThirdAdvertTarget()));
            }
            AnalyticsHelper.loadAdImage(activity, adItemBean.getPicUrl(), adImg, true, String.valueOf(adItemBean.getType()), adItemBean.getTarget(),
                    adItemBean.getPushId());
            adImg.setOnClickListener(new AdClickListener(this, adItemBean));

            // An existing first header child is replaced instead of adding another one, so
            // repeated ad loads keep a single ad header.
            if (adapter.getHeaderLayout() != null && adapter.getHeaderLayout().getChildCount() > 0) {
                adapter.getHeaderLayout().removeViewAt(0);
                adapter.getHeaderLayout().addView(view, 0);
            } else {
                adapter.addHeaderView(view, 0);
            }
            videoRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new SpeedSourceFactory();
    }

    /**
     * Dispatches sticky events by code: 3002 adds or removes an app by package, 3015 removes by
     * list index, 3016 resets all acceleration state, 3006 moves waiting apps to speeding, 3044
     * requests config once, and 3063 shows the placeholder.
     */
    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        switch (event.code) {

            /** 添加APP */
            case 3002:
                // Synchronised on the fragment so that concurrent add/remove deliveries do not
                // change the adapter list at the same time.
                synchronized (this) {
                    ChangeAppBean changeApp = (ChangeAppBean) event.data;
                    try {
                        if (changeApp.isSelect) {
                            if (!isAppInList(changeApp)) {
                                SpeedAppInfoBean appInfo = createAppInfo(activity, changeApp.pkgName);
                                if (adapter != null) {
                                    // Selected apps are moved to the top by toggleAppAt, so the
                                    // new app is inserted right after them; with 2 selected apps
                                    // it lands at index 2.
                                    int index = AppState.appTimeSelections.entrySet().size();
                                    adapter.getData().add(index, appInfo);
                                    adapter.notifyDataSetChanged();
                                    adapter.userRemoved = true;
                                }
                                AnalyticsHelper.recordSpeedApp(changeApp.pkgName, null, activity);
                            }
                        } else {
                            removeAppByPackage(changeApp.pkgName);
                            AnalyticsHelper.removeSpeedApp(changeApp.pkgName);
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.error(e.toString());
                    }
                }
                break;

            /** 删除APP */
            case 3015:
                int removeIndex = (int) event.data;
                removeAppAt(removeIndex);
                break;

            case 3016:
                // Posted sticky by the main screen and the VPN service: once handled here it is
                // dropped, so it does not replay into a fragment made later.
                EventBus.getDefault().removeStickyEvent(event);
                // Clears the end time and every selection and unselects each row; refreshVpnState
                // then finds no selected apps and stops the VPN. Every row is set back to the
                // normal status.
                AppState.endTime = 0L;
                AppState.appTimeSelections.clear();
                speedCheckPending = true;
                if (adapter != null) {
                    for (AppInfoBean data : adapter.getData()) {
                        data.setSelected(false);
                    }
                }
                refreshVpnState();
                if (adapter == null) return;
                adapter.notifyDataSetChanged();
                // 重置所有应用状态为未加速
                for (SpeedAppInfoBean info : adapter.getData()) {
                    info.setSpeedStatus(SpeedAppInfoBean.STATUS_NORMAL);
                }
                adapter.notifyDataSetChanged();
                break;

            case 3006:
                if (adapter == null) return;
                // Each row still waiting is promoted to speeding; rows in other states keep their
                // status.
                for (SpeedAppInfoBean app : adapter.getData()) {
                    if (app.getSpeedStatus() == SpeedAppInfoBean.STATUS_WAIT) {
                        app.setSpeedStatus(SpeedAppInfoBean.STATUS_SPEEDING);
                    }
                }
                // The speed check is shown at most once per acceleration, and only when the
                // selected region equals "2"; InstanceHolder.instance is created lazily on first
                // use.
                if (speedCheckPending && AppState.selectedRegion.equals("2")) {
                    speedCheckPending = false;
                    if (InstanceHolder.instance == null) {
                        InstanceHolder.instance = new InstanceHolder();
                    }
                    InstanceHolder checkManager = InstanceHolder.instance;
                    ApiHelper.showSpeedCheck(new SpeedCheckCallBack(checkManager, activity));
                }
                adapter.notifyDataSetChanged();
                break;

            case 3044:
                Logger.info("[ProxyVideoFragment]收到Service初始化成功的消息");

                // initialized stays true afterwards, so a repeated 3044 does not request config
                // again. Speed config is requested first, then ad config, each only when the
                // presenter's model is non-null.
                if (!initialized) {
                    initialized = true;
                    // 显式获取并引用配置对象
                    SpeedConfigSource config = (SpeedConfigSource) ((SpeedSourceFactory) presenter).getModel();
                    if (config != null) {
                        config.requestSpeedConfig(new SpeedConfigCallback((SpeedSourceFactory) presenter));
                    }

                    config = (SpeedConfigSource) ((SpeedSourceFactory) presenter).getModel();
                    if (config != null) {
                        config.requestAdConfig(new AdConfigCallback((SpeedSourceFactory) presenter));
                    }

                }
                break;

            case 3063:
                placeholderView.setVisibility(View.VISIBLE); // 显示占位视图
                break;
        }
    }

    /**
     * Returns true only when the event is a selection and a row with the same package name is
     * already in the adapter; a null adapter gives false.
     */
    public final boolean isAppInList(ChangeAppBean changeApp) {
        if (adapter != null) {
            for (AppInfoBean app : adapter.getData()) {
                if (changeApp.isSelect && app.getPackageName().equals(changeApp.pkgName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds a normal app row from the installed package, using MATCH_UNINSTALLED_PACKAGES on
     * Android N and later and GET_UNINSTALLED_PACKAGES before that. Throws NameNotFoundException
     * when the package is unknown. Text fields and the icon URL are empty and sort is -1.
     */
    public final SpeedAppInfoBean createAppInfo(@NonNull Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } else {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        }

        SpeedAppInfoBean appInfo = new SpeedAppInfoBean();
        appInfo.setPackageName(packageName);
        appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
        appInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        appInfo.setItemType(SpeedAppInfoBean.APP);
        appInfo.setContent("");
        appInfo.setDesc("");
        appInfo.setIconUrl("");
        appInfo.setSort(-1);

        return appInfo;
    }


    /**
     * Removes the first row whose non-empty package name matches, then refreshes the whole list
     * even when nothing matched.
     */
    public final void removeAppByPackage(String packageName) {
        if (adapter == null) return;
        Iterator<SpeedAppInfoBean> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            SpeedAppInfoBean appInfoBean = iterator.next();
            if (!TextUtils.isEmpty(appInfoBean.getPackageName())
                    && appInfoBean.getPackageName().equals(packageName)
            ) {
                iterator.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
        adapter.userRemoved = true;
    }

    /**
     * Clears the parent ProxyFragment's firstLoad flag before opening the app manager, and passes
     * this activity's simple class name as the caller.
     */
    public final void openManageApps() {
        if (getParentFragment() instanceof ProxyFragment) {
            ((ProxyFragment) getParentFragment()).firstLoad = false;
        }

        Intent intent = new Intent(activity, ManageAppsActivity.class);
        intent.putExtra("INTENT_TO_FROM", activity.getClass().getSimpleName());
        AppHelper.openIntent(intent);
    }


    /**
     * Merges server apps into the stored lists when the server version is newer than the stored
     * one; with an equal or older version it returns at once. New apps go through the stored grow
     * list, are recorded as speed apps and inserted into the adapter, and the grow list is then
     * cleared.
     */
    @Override
    public void onSpeedConfigLoaded(List<SpeedAppInfoBean> serverApps, int version) {
        int currentVersion = BoosterPrefs.getInstance().getChangeConfigVersion();
        if (currentVersion >= version) {
            return;
        }


        // Server entries whose package is not installed are dropped before merging.
        Iterator<SpeedAppInfoBean> iterator = serverApps.iterator();
        while (iterator.hasNext()) {
            SpeedAppInfoBean app = iterator.next();
            try {
                activity.getPackageManager().getPackageInfo(app.getPackageName(),
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                iterator.remove();
            }
        }

        if (currentVersion < version) {
            // 将本地尚未记录的服务器应用加入待补充列表
            if (!serverApps.isEmpty()) {
                // Walking from last to first and inserting each new app at index 0 keeps server
                // order: for server apps [A, B, C] the grow list becomes [C], then [B, C], then
                // [A, B, C]. Apps already in the speed list or the grow list are skipped, and the
                // grow list is stored after each insert.
                for (int i = serverApps.size() - 1; i >= 0; i--) {
                    SpeedAppInfoBean serverApp = serverApps.get(i);
                    boolean existsInSpeedApps = false;
                    for (SpeedAppInfoBean speedApp : BoosterPrefs.getInstance().getSpeedApps()) {
                        if (speedApp.getPackageName().equals(serverApp.getPackageName())) {
                            existsInSpeedApps = true;
                            break;
                        }
                    }

                    if (!existsInSpeedApps) {
                        List<SpeedAppInfoBean> growApps = BoosterPrefs.getInstance().getGrowApps();
                        boolean existsInGrowApps = false;
                        for (SpeedAppInfoBean growApp : growApps) {
                            if (growApp.getPackageName().equals(serverApp.getPackageName())) {
                                existsInGrowApps = true;
                                break;
                            }
                        }

                        if (!existsInGrowApps) {
                            growApps.add(0, serverApp);
                            BoosterPrefs.kv.putString("SP_GROW_APP", AppStateUtils.toJson(growApps));
                        }
                    }
                }
            }
            // Storing the server version here makes a later call with the same version return
            // early.
            BoosterPrefs.kv.putInt("SP_CHANGE_CONFIG_VER", version);
        }

        // 记录待补充应用并插入到列表中
        List<SpeedAppInfoBean> serverAppsCache = BoosterPrefs.getInstance().getGrowApps();
        if (serverAppsCache.isEmpty()) return;
        for (SpeedAppInfoBean app : serverAppsCache) {
            AnalyticsHelper.recordSpeedApp(app.getPackageName(), app, activity);
        }
        BoosterPrefs.kv.putString("SP_GROW_APP", "");

        List<SpeedAppInfoBean> data = adapter.getData();
        if (data == null) return;
        // Finds the index of the last row in the normal state to decide where the new apps go.
        int lastNormalIndex = -1; // 初始索引为-1，表示没有找到0状态的数据
        for (int i = 0; i < data.size(); i++) {
            SpeedAppInfoBean appInfo = data.get(i);
            if (appInfo.getSpeedStatus() == SpeedAppInfoBean.STATUS_NORMAL) { // 0状态
                lastNormalIndex = i; // 更新最后0状态的索引
            }
        }
        // If no normal row was found or it is at index 0, the insert point becomes the last index:
        // with 5 rows the apps go in at index 4, before the final row; with no rows they go in at
        // 0.
        if (lastNormalIndex <= 0) {
            lastNormalIndex = (data.size() != 0) ? (data.size() - 1) : 0;
        }
        data.addAll(lastNormalIndex, serverAppsCache);
        adapter.notifyDataSetChanged();
    }
    /**
     * Moves one row through its states on tap: a waiting row is ignored, a normal row becomes
     * waiting and moves to the top, and any other state goes back to normal. Every change except
     * the waiting case ends by refreshing the list and restarting or stopping the VPN.
     */
    public final void toggleAppAt(int position) {
        SpeedAppInfoBean appInfo = adapter.getData().get(position);

        switch (appInfo.getSpeedStatus()) {
            case SpeedAppInfoBean.STATUS_WAIT:
                // Returning here skips both the list refresh and refreshVpnState, so a tap on a
                // waiting row changes nothing.
                return;

            case SpeedAppInfoBean.STATUS_NORMAL:
                appInfo.setSpeedStatus(SpeedAppInfoBean.STATUS_WAIT);
                AnalyticsHelper.recordSpeedApp(appInfo.getPackageName(), appInfo, activity);
                // The selection is stored with the current time in the shared map that
                // refreshVpnState reads to build the accelerated-app set.
                SelectAppTimeBean selectTimeBean = new SelectAppTimeBean(appInfo.getPackageName(), appInfo.getAppName(), System.currentTimeMillis(), appInfo.getIconUrl());
                AppState.appTimeSelections.put(appInfo.getPackageName(), selectTimeBean);
                // Joins every selected package with a trailing separator for the click event, for
                // example "a|b|" for two selections.
                StringBuilder pkgStr = new StringBuilder();
                for (Map.Entry<String, SelectAppTimeBean> entry : AppState.appTimeSelections.entrySet()) {
                    pkgStr.append(entry.getKey() + "|");
                }
                AnalyticsHelper.trackEvent("MK_PROXY_CLICK", "1", "2", pkgStr.toString(), "1");

                // Moves the row to index 0 so selected apps stay grouped at the top of the list.
                adapter.getData().remove(position);
                adapter.getData().add(0, appInfo);

                videoRecyclerView.smoothScrollToPosition(0);
                break;

            // Covers every status other than waiting and normal: the row goes back to normal and
            // its selection is removed.
            default:
                appInfo.setSpeedStatus(SpeedAppInfoBean.STATUS_NORMAL);
                AppState.appTimeSelections.remove(appInfo.getPackageName());
                int swapCount = AppState.appTimeSelections.entrySet().size();
                if (swapCount != 0) {
                    List<SpeedAppInfoBean> data = adapter.getData();
                    // With selections still left, the row is inserted at selection count + 1 and
                    // then removed from its old index. Any exception from these list calls is
                    // logged and the list is left as it is.
                    int nextIndex = swapCount + 1;
                    try {
                        data.add(nextIndex, appInfo);
                        data.remove(position);
                    } catch (Exception e) {
                        Logger.error("交换位置异常");
                    }
                }

                AnalyticsHelper.trackEvent("MK_PROXY_CLICK", "2", "2", appInfo.getPackageName(), "1");
                // When no selection is left, event 3050 is posted.
                if (AppState.appTimeSelections.keySet().size() <= 0) {
                    AnalyticsHelper.postEvent(new EventMessage<>(3050));
                }
                break;

        }

        adapter.notifyDataSetChanged();
        refreshVpnState();
    }

    /**
     * Removes the row at a list index, its speed-app record and its selection, then notifies the
     * adapter. An index past the end changes nothing in the list, but refreshVpnState still runs.
     */
    public final void removeAppAt(int position) {
        if (position < adapter.getData().size()) {
            AnalyticsHelper.removeSpeedApp(adapter.getData().get(position).getPackageName());
            AppState.appTimeSelections.remove(adapter.getData().get(position).getPackageName());
            adapter.getData().remove(position);
            // 列表位置需加上头布局的偏移
            int adapterPosition = (adapter.hasHeaderLayout() ? 1 : 0) + position;
            adapter.notifyItemRemoved(adapterPosition);
            if (adapter.getData().size() == 0) {
                adapter.notifyDataSetChanged();
            }
            // Rows from the removed one to the end are rebound: with a header and position 2,
            // adapterPosition is 3, and if 4 rows remain the count is 4 - 2 = 2.
            adapter.notifyItemRangeChanged(adapterPosition, adapter.getData().size() - position);
        }
        refreshVpnState();
    }

    /**
     * Builds the accelerated-app set from the shared selection map, reading only package name, app
     * name and icon URL from each entry.
     */
    public final void refreshVpnState() {
        List<AppInfoBean> accelerateApps = new ArrayList<>();
        for (Map.Entry<String, SelectAppTimeBean> selectApp : AppState.appTimeSelections.entrySet()) {
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean.setPackageName(selectApp.getKey());
            appInfoBean.setAppName(selectApp.getValue().appName);
            appInfoBean.setIconUrl(selectApp.getValue().iconUrl);
            accelerateApps.add(appInfoBean);
        }

        // With nothing selected the VPN is stopped, the end time cleared, the speed check
        // re-armed, and the state uploaded with mode 2 when super mode is on and 1 otherwise, plus
        // the elapsed time since AppState.cacheTimestamp.
        if (accelerateApps.isEmpty()) {
            Logger.error("集合为空，停止vpn加速");
            AppState.endTime = 0L;
            VpnController.stopVpn(activity);
            speedCheckPending = true;
            ApiHelper.uploadSpeedState("2", BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1, SystemClock.elapsedRealtime() - AppState.cacheTimestamp);
        } else {
            // The VPN is stopped and any pending handler messages are dropped before message 4001
            // is sent again with a one-second delay, so quick successive taps lead to a single
            // delayed message.
            VpnController.stopVpn(activity);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(4001, 1000);
        }
    }

}
