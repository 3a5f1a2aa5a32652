/*
 * Shows one guide page from the arguments set by StartUpActivity: the page image and whether it is
 * the last page. The last page hides the skip view and, if clickable is already set, gets a
 * StartClickListener on its image. The skip view always gets a SkipClickListener.
 */
package com.ss.booster.ui.guide;

import app.guide.click.SkipClickListener;
import app.guide.click.StartClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseFragment;

public class StartUpFragment extends BaseFragment {

    public static final int INITIAL_POSITION = 0;

    public int position = INITIAL_POSITION;
    public boolean clickable;

    public ImageView backgroundView;
    public TextView skipView;

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // -1 marks a missing resId; without it the page keeps position 0, is not clickable and
        // shows no image.
        if (bundle != null && bundle.getInt("resId", -1) != -1) {
            position = bundle.getInt("position", INITIAL_POSITION);
            int resId = bundle.getInt("resId", -1);
            clickable = bundle.getBoolean("clickable", false);
            backgroundView.setImageResource(resId);
            if (clickable) skipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        backgroundView = rootView.findViewById(R.id.guide_iv_bg);
        skipView = rootView.findViewById(R.id.guide_tv_skip);
    }

    @Override
    public void initListener() {
        skipView.setOnClickListener(new SkipClickListener(this));
        // clickable is set only by initData, so the start listener is attached only if initData
        // runs before this method.
        if (clickable) backgroundView.setOnClickListener(new StartClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_guidance;
    }
}
