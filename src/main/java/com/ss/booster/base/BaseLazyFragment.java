/*
 * Adds a presenter to BaseFragment. onCreate creates it through createPresenter after the base
 * setup and attaches this fragment. onDestroy detaches it after the base teardown. A null
 * presenter skips both steps.
 */
package com.ss.booster.base;

import app.booster.core.mvp.BasePresenter;
import app.booster.core.mvp.ViewSetup;
import app.booster.core.mvp.BaseView;

import android.os.Bundle;

public abstract class BaseLazyFragment<V extends BaseView, T extends BasePresenter> extends BaseFragment implements ViewSetup {

    public T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = this.createPresenter();
        if (this.presenter != null) {
            // The cast requires the subclass to implement BaseView, or it throws
            // ClassCastException.
            this.presenter.attachView((BaseView) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }
}
