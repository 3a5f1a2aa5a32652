/*
 * Base for popup dialogs built on BasePopupWindow. The constructor sets the content from
 * getLayoutId(), onViewCreated runs initView, initData and initListener, and each onShowing
 * reports MK_DIALOG_SHOW with the class name, pageName, extraInfo and the current time.
 */
package com.ss.booster.base;

import app.analytics.AnalyticsHelper;
import app.booster.core.mvp.ViewSetup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import razerdp.basepopup.BasePopupWindow;

public abstract class BaseDialog extends BasePopupWindow implements ViewSetup {
    public String pageName = "";
    public String extraInfo = "";

    public BaseDialog(Context context) {
        super(context);
        // The content is inflated from getLayoutId() inside the super constructor chain, before any
        // subclass constructor body runs.
        setContentView(createPopupById(getLayoutId()));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // pageName and extraInfo are read at show time, so a caller must set them before showing.
        AnalyticsHelper.reportEvent("MK_DIALOG_SHOW", this.getClass().getSimpleName(), pageName, extraInfo, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        initView();
        initData();
        initListener();
    }
}
