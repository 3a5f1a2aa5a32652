/*
 * Base fragment on ImmersionFragment. onCreate stores the page name and host activity and may
 * register with EventBus. onCreateView inflates the layout once, reuses the cached root
 * afterwards, and calls initView each time. The library's lazy callback then runs initData and
 * initListener. onDestroy unregisters under the same check.
 */
package com.ss.booster.base;

import app.analytics.AnalyticsHelper;
import app.booster.core.mvp.ViewSetup;
import app.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.components.ImmersionFragment;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends ImmersionFragment implements ViewSetup {

    /**
     * Cast from getActivity() in onCreate; the host must be an AppCompatActivity or the cast
     * throws.
     */
    public AppCompatActivity activity;
    /**
     * Kept after the view is destroyed, so a later onCreateView returns the same tree and initView
     * runs on it again.
     */
    public View rootView;
    public String pageName = "";


    @Override
    public void onLazyAfterView() {
        // These follow the initView() call made in onCreateView.
        initData();
        initListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pageName = getClass().getSimpleName();
        this.activity = (AppCompatActivity) this.getActivity();
        if (isEventBusEnabled()) {
            AnalyticsHelper.registerEventBus(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            // Reuse the cached view: detach it from its previous parent first
            ViewGroup old = (ViewGroup) rootView.getParent();
            // A view may have only one parent; returning one still attached elsewhere would make
            // the add throw IllegalStateException.
            if (old != null) old.removeView(rootView);
        }
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            AnalyticsHelper.unregisterEventBus(this);
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    /**
     * @return 是否启用沉浸式
     * ImmersionBar 默认开启
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * The host activity's bar, set up in BaseActivity.onCreate, is kept. Pages that tint the bar
     * themselves override this.
     */
    @Override
    public void initImmersionBar() {
    }

    /**
     * The default false keeps the two empty subscriber hooks below inactive.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage event) {

    }

}
