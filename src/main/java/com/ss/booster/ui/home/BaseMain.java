/*
 * Provides the base for the home screen activity: it supplies the main layout, turns on the event
 * bus, and sets up the bottom navigation list with its adapter. The title and fragment lists are
 * created empty here. A receiver for system locale changes is registered in initData, and a
 * network status listener is registered in onCreate. onDestroy undoes both, and also unregisters
 * the message receiver when one is set. Network changes are only logged.
 */
package com.ss.booster.ui.home;

import app.ui.activity.Logger;
import app.booster.core.mvp.BasePresenter;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.mk.booster.pro.R;

import com.blankj.utilcode.util.NetworkUtils;
import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.broadcast.LanguageBroadCast;
import com.ss.booster.broadcast.MessageBroadCast;
import com.ss.booster.ui.adapter.main.HomeGuideAdapter;
import com.ss.booster.ui.popup.ErrorDialog;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * T is the presenter type passed on to BaseMvpActivity. Implementing the listener interface lets
 * this activity itself be registered with NetworkUtils.
 */
public abstract class BaseMain<T extends BasePresenter> extends BaseMvpActivity<T> implements NetworkUtils.OnNetworkStatusChangedListener {
    public HomeGuideAdapter guideAdapter;

    public RecyclerView bottomRecyclerView;

    public List<Fragment> fragments;

    public List<String> titles;

    public MessageBroadCast messageReceiver;

    public ErrorDialog errorDialog;

    public LanguageBroadCast languageReceiver;

    public boolean initialized = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initData() {
        // 资源状态初始化
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // The receiver is registered on the activity context rather than through
        // LocalBroadcastManager, because the locale change action comes from the system, and a
        // local broadcast manager would never deliver it.
        languageReceiver = new LanguageBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        registerReceiver(languageReceiver, intentFilter);
    }

    @Override
    public void initView() {
        bottomRecyclerView = findViewById(R.id.main_rv_bottom);
        ZzHorizontalProgressBar progressBar = findViewById(R.id.update_pb_progress);
        // The adapter gets only the item layout, and no data is given to it in this class, so the
        // bottom list starts empty.
        guideAdapter = new HomeGuideAdapter(R.layout.item_main_navigation);
        bottomRecyclerView.setAdapter(guideAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册监听
        // This is paired with the unregister call in onDestroy. blankj runs both on the UI thread.
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销监听
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        // messageReceiver is never assigned in this class, so the null check skips the local
        // unregister when nothing has set it.
        if (messageReceiver != null) {
            // 注销消息广播接收器
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        // languageReceiver is only set in initData, just before it is registered. So non-null means
        // it is registered, and Context.unregisterReceiver throws for a receiver it does not know.
        if (languageReceiver != null) {
            unregisterReceiver(languageReceiver);
        }
    }

    /**
     * Called by NetworkUtils while this activity is registered. It only logs and leaves the UI
     * unchanged.
     */
    @Override
    public void onDisconnected() {
        // 网络切换到失效
        Logger.logWarning("网络发生断开");
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Logger.logInfo("网络连接正常");
    }
}
