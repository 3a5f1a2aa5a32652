/*
 * Generic popup driven by a CurrencyBean. bindData() fills the title, the content and up to two
 * buttons, hides whatever is empty and picks button backgrounds according to which buttons remain.
 * Either button dismisses the popup; confirm also passes the bean's type, target and push id to
 * AnalyticsHelper.handleCurrencyAction. trackEnabled controls the show and click events, but not
 * that action. onClick uses currencyBean without a null check, so bindData() must run before any
 * tap.
 */
package com.ss.booster.ui.popup;

import app.analytics.AnalyticsHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.model.CurrencyBean;

/**
 * 通用前端类型指令实现框，兼容不同类型
 */
public class CurrencyDialog extends BaseDialog implements View.OnClickListener {

    /**
     * This constructor context, not getContext(), is the one handed to handleCurrencyAction on
     * confirm.
     */
    public final Context context;

    public TextView cancelText;
    public TextView confirmText;
    public TextView contentText;
    public TextView titleText;

    /**
     * Set only by bindData(); it is null before that call.
     */
    public CurrencyBean currencyBean;

    public CurrencyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_mutil_func;
    }

    @Override
    public void initData() {

    }

    /**
     * Defaults to true. Set it to false before calling bindData() to suppress the show event as
     * well as the click events.
     */
    public boolean trackEnabled = true;

    /**
     * initView() must have looked up the views first. A null or empty string becomes "" and hides its
     * button or the title.
     */
    public void bindData(CurrencyBean currencyBean) {
        this.currencyBean = currencyBean;
        String content = currencyBean.getContent();
        contentText.setText(TextUtils.isEmpty(content) ? "" : content);
        String okBtn = currencyBean.getOkBtn();
        confirmText.setVisibility(TextUtils.isEmpty(okBtn) ? View.GONE : View.VISIBLE);
        confirmText.setText(TextUtils.isEmpty(okBtn) ? "" : okBtn);

        String cancelBtn = currencyBean.getCancelBtn();
        cancelText.setVisibility(TextUtils.isEmpty(cancelBtn) ? View.GONE : View.VISIBLE);
        cancelText.setText(TextUtils.isEmpty(cancelBtn) ? "" : cancelBtn);

        // Only cancel present gives cancel the single-button background, and only confirm present
        // gives confirm its single background. With both buttons, or with neither, the paired
        // backgrounds are applied, even though in the neither case both buttons are hidden.
        if (TextUtils.isEmpty(okBtn) && !TextUtils.isEmpty(cancelBtn)) {
            cancelText.setBackgroundResource(R.drawable.bg_common_single_cancel);
        } else if (!TextUtils.isEmpty(okBtn) && TextUtils.isEmpty(cancelBtn)) {
            confirmText.setBackgroundResource(R.drawable.bg_agreement_single_confirm_button);
        } else {
            confirmText.setBackgroundResource(R.drawable.bg_agreement_confirm_button);
            cancelText.setBackgroundResource(R.drawable.bg_common_cancel);
        }
        String title = currencyBean.getTitle();
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);

        if (trackEnabled) {
            // The show event carries the push id, and getType() + "" turns the type into a string.
            AnalyticsHelper.trackEvent("MK_CURRENCY_DIALOG", "202", currencyBean.getType() + "", currencyBean.getTarget(), currencyBean.getPushId());
        }
    }

    @Override
    public void initView() {
        cancelText = findViewById(R.id.dialog_tv_cancel);
        confirmText = findViewById(R.id.dialog_tv_confirm);
        contentText = findViewById(R.id.dialog_tv_content);
        titleText = findViewById(R.id.dialog_tv_title);
    }

    @Override
    public void initListener() {
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                dismiss();
                if (trackEnabled) {
                    // The cancel and confirm events send an empty string where the show event
                    // sends the push id.
                    AnalyticsHelper.trackEvent("MK_CURRENCY_DIALOG", "402", currencyBean.getType() + "", currencyBean.getTarget(), "");
                }
                break;
            case R.id.dialog_tv_confirm:
                dismiss();
                if (trackEnabled) {
                    AnalyticsHelper.trackEvent("MK_CURRENCY_DIALOG", "401", currencyBean.getType() + "", currencyBean.getTarget(), "");
                }
                // The action runs after the dismiss and whether or not tracking is enabled.
                AnalyticsHelper.handleCurrencyAction(currencyBean.getType(), currencyBean.getTarget(), currencyBean.getPushId(), context,
                        getClass().getSimpleName());
                break;
        }
    }
}
