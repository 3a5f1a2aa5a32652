/*
 * Shows a four-column grid of the device's user-installed apps, marking those already on the home
 * app list and listing them first. initView builds the grid, the adapter and a loading empty view.
 * initData loads, sorts and orders the apps in a ThreadUtils task and passes the result to that
 * adapter. initListener attaches the item click handler and the save card's listener. The adapter
 * is shared by all three, so initView has to run before the other two use it.
 */
package com.ss.booster.ui.addapp;

import app.applist.AppListManager;
import app.booster.core.mvp.BasePresenter;
import app.booster.core.mvp.BaseView;
import app.device.AppNameComparator;
import app.analytics.AnalyticsHelper;
import app.manageapps.click.ManageAppsPresenter;
import app.manageapps.click.ManageAppsHolder;
import app.manageapps.click.SaveAppsClickListener;
import app.ui.activity.Logger;
import app.ui.activity.TaskScheduler;
import app.text.format.TextFormatter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.mk.booster.pro.R;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ThreadUtils;
import com.zendevex.lib.vpn.bean.AppInfoBean;
import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.model.ChangeAppBean;
import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.ui.adapter.speed.AllAppAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ManageAppsActivity
        extends BaseMvpActivity
        implements BaseView {


    /**
     * Replaced with a new empty map, initial capacity 10, each time initData runs.
     */
    public HashMap<String, ChangeAppBean> changedAppMap;
    /**
     * Created in initView; initData's onSuccess fills it and initListener sets its clickHandler,
     * so both need initView to have run first or they hit null.
     */
    public AllAppAdapter appAdapter;
    /**
     * Save card found in initView; initListener attaches a SaveAppsClickListener bound to this
     * activity.
     */
    public CardView addAppCard;


    @Override
    public BasePresenter createPresenter() {
        return new ManageAppsPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_proxy_manage_apps;
    }

    @Override
    public void initData() {
        changedAppMap = new HashMap<>(10);

        // 加载数据
        ThreadUtils.SimpleTask<List<SpeedAppInfoBean>> callback = new ThreadUtils.SimpleTask<List<SpeedAppInfoBean>>() {
            @Override
            public List<SpeedAppInfoBean> doInBackground() {
                // 首页显示的APP列表
                List<SpeedAppInfoBean> homeAppList = AnalyticsHelper.getSpeedAppList(ManageAppsActivity.this, false);
                // 构建用户应用列表
                List<SpeedAppInfoBean> userAppList = new ArrayList<>();
                Context context = ManageAppsActivity.this;
                try {
                    // An exception here is caught below, and apps converted before it stay in
                    // userAppList, so the screen can show a partial list after the failure toast.
                    List<AppInfoBean> userApps = AppListManager.getInstance().getUserApps();
                    for (AppInfoBean appInfoBean : userApps) {
                        // Skips this app's own package so it never lists itself.
                        if (appInfoBean.getPackageName().equals(context.getPackageName())) {
                            continue;
                        }
                        SpeedAppInfoBean userApp = new SpeedAppInfoBean();
                        userApp.setPackageName(appInfoBean.getPackageName());
                        userApp.setAppName(appInfoBean.getAppName());
                        userAppList.add(userApp);
                    }
                } catch (Exception e) {
                    Logger.error(TextFormatter.formatTrace("获取应用包信息失败")
                            .append(Log.getStackTraceString(e)).toString());
                    AnalyticsHelper.showToast(context.getString(R.string.str_load_local_app_failed));
                }
                // Sorting before the split keeps both the home group and the rest in name order.
                Collections.sort(userAppList, AppNameComparator.INSTANCE);
                // 列表排序
                Deque<SpeedAppInfoBean> orderList = new ArrayDeque<>();
                Iterator<SpeedAppInfoBean> iterator = userAppList.iterator();
                // Moves home apps to the front in sorted order, e.g. sorted [A, B, C, D] with C
                // and A on the home list gives [A, C, B, D] with A and C flagged.
                while (iterator.hasNext()) {
                    SpeedAppInfoBean userAppInfo = iterator.next();
                    // Matching depends on SpeedAppInfoBean's equals, since the home list holds
                    // separate instances.
                    if (homeAppList.contains(userAppInfo)) {
                        userAppInfo.setAddHome(true);
                        orderList.addLast(userAppInfo);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // and leaves only non-home apps for the append below.
                        iterator.remove();
                    }
                }
                orderList.addAll(userAppList);
                return new ArrayList<SpeedAppInfoBean>(orderList);
            }

            @Override
            public void onSuccess(final List<SpeedAppInfoBean> result) {
                // Replaces the adapter's whole list with the ordered result.
                appAdapter.setList(result);
            }

            @Override
            public void onFail(Throwable t) {
            }
        };
        // The task is handed to TaskScheduler with zero delay and zero period values.
        TaskScheduler.execute(TaskScheduler.pool(-1), callback, 0L, 0L, null);
    }

    @Override
    public void initView() {
        setTopBar(R.string.str_app_add, true);
        addAppCard = findViewById(R.id.cv_add_app);

        RecyclerView contentRecyclerView = findViewById(R.id.addapp_content_rc);
        // Four apps per row.
        contentRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //创建并设置Adapter
        appAdapter = new AllAppAdapter(R.layout.item_manage_application);
        contentRecyclerView.setAdapter(appAdapter);

        //添加空View
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_manage_apps_empty, null);
        // The empty view carries a loading animation, shown in place of the grid while the adapter
        // has no items, such as before initData's task delivers its result.
        LottieAnimationView lottieAnimationView = emptyView.findViewById(R.id.load_lav_anim);

        lottieAnimationView.setAnimation("lottie/lottie_loading.json");
        appAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        // 为Adapter列表添加点击事件
        appAdapter.clickHandler = new ManageAppsHolder(this);
        // 为添加按钮添加点击事件
        addAppCard.setOnClickListener(new SaveAppsClickListener(this));
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
