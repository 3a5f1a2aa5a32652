/*
 * Image-only popup driven by a CurrencyBean. bindData() loads the bean's picture into dialogImage
 * and sends a show event. Tapping the image sends a click event, runs the bean's action and
 * dismisses. The close icon sends its own event and dismisses.
 */
package com.ss.booster.ui.popup;

import app.analytics.AnalyticsHelper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;
import com.ss.booster.model.CurrencyBean;

/**
 * 通用前端类型指令实现框，兼容不同类型
 */
public class ImageDialog extends BaseDialog implements View.OnClickListener {

    public final Context context;

    public ImageView dialogImage;
    public ImageView closeImage;

    /**
     * Null until bindData(); onClick uses it without a check, so bindData() must come first.
     */
    public CurrencyBean currencyBean;

    public ImageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_common_image;
    }

    @Override
    public void initData() {

    }

    /**
     * initView() must have found dialogImage first. Unlike CurrencyDialog, these events are always
     * sent and the clicks carry the push id.
     */
    public void bindData(CurrencyBean currencyBean) {
        this.currencyBean = currencyBean;
        // The bean's type, target and push id are passed along with the picture URL.
        AnalyticsHelper.loadImage(getContext(), currencyBean.getPicUrl(),
                dialogImage, false, currencyBean.getType() + "", currencyBean.getTarget(), currencyBean.getPushId());
        AnalyticsHelper.trackEvent("MK_CURRENCY_DIALOG", "202", currencyBean.getType() + "", currencyBean.getTarget(), currencyBean.getPushId());
    }

    @Override
    public void initView() {
        dialogImage = findViewById(R.id.app_dialog_image);
        closeImage = findViewById(R.id.image_img_close);
    }

    @Override
    public void initListener() {
        closeImage.setOnClickListener(this);
        dialogImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_dialog_image:
                AnalyticsHelper.trackEvent("MK_CURRENCY_DIALOG", "401", currencyBean.getType() + "", currencyBean.getTarget(), currencyBean.getPushId());
                // The action runs before the dismiss, with the context given to the constructor.
                AnalyticsHelper.handleCurrencyAction(currencyBean.getType(), currencyBean.getTarget(), currencyBean.getPushId(),
                        context, getClass().getSimpleName());
                dismiss();
                break;
            case R.id.image_img_close:
                // Closing sends its own event, carrying the push id, but runs no action.
                AnalyticsHelper.trackEvent("MK_CURRENCY_DIALOG", "402", currencyBean.getType() + "", currencyBean.getTarget(), currencyBean.getPushId());
                dismiss();
                break;
        }
    }
}
