/*
 * A shared base for proxy-mode fragments that ties an MVP presenter to the fragment lifecycle and
 * picks up the current user's info. onCreate creates the presenter and attaches it before the base
 * class runs its own setup, and onDestroy detaches it after base teardown. initImmersionBar takes
 * userInfo from the enclosing ProxyFragment when the fragment is nested, and otherwise from
 * VpnController.
 */
package com.ss.booster.ui.proxy.fragment;

import app.ui.activity.Logger;
import app.vpn2.VpnController;
import app.booster.core.mvp.BasePresenter;
import app.booster.core.mvp.BaseView;
import app.booster.core.mvp.ViewSetup;

import android.os.Bundle;

import com.ss.booster.base.BaseFragment;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.proxy.ProxyFragment;

/**
 * 代理模式父类Fragment
 */
public abstract class BaseProxyModeFragment<V extends BaseView, T extends BasePresenter>
        extends BaseFragment implements ViewSetup {

    public boolean initialized;
    public T presenter;
    public UserInfoBean userInfo; // 当前用户的信息

    public BaseProxyModeFragment() {
        initialized = false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initImmersionBar() {
        Logger.debug("当前加速代理显示的页面: " + pageName);
        if (getParentFragment() == null) {
            userInfo = VpnController.getUserInfo();
        } else {
            // Any parent fragment must be a ProxyFragment, or this cast throws ClassCastException.
            userInfo = ((ProxyFragment) getParentFragment()).userInfo;
        }
    }

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A subclass may return null, and then no view is attached or detached.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((BaseView) this);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returns true for every subclass. ProxyGlobalFragment depends on events reaching its
        // onReceiveEvent override.
        return true;
    }
}
