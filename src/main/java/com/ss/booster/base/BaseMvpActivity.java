/*
 * BaseActivity with a presenter. createPresenter may return null. A non-null presenter is attached
 * before the base onCreate runs and detached in onDestroy after the base teardown.
 */
package com.ss.booster.base;

import app.booster.core.mvp.BasePresenter;
import app.booster.core.mvp.ViewSetup;
import app.booster.core.mvp.BaseView;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements ViewSetup, BaseView {

    public T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so it already exists when
        // BaseActivity.onCreate calls getLayoutId(), initView(), initData() and initListener().
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the null check in onCreate, so a screen without a presenter skips detaching.
        if (null == presenter) {
            return;
        }
        presenter.detachView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context a presenter gets through its view.
        return this;
    }
}
