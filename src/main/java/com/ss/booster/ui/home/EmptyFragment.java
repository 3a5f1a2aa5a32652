package com.ss.booster.ui.home;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseFragment;

/**
 * Placeholder page that only supplies its layout. Every lifecycle hook is empty.
 */
public class EmptyFragment extends BaseFragment {
    @Override
    public int getStatus() {
        return R.layout.fragment_main_empty;
    }

    @Override
    public void start2() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
}
