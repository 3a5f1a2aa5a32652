/*
 * Defines a fragment that only inflates the empty main layout, with no data, listeners or view
 * setup.
 */
package com.ss.booster.ui.home;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseFragment;

public class EmptyFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_empty;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }
}
