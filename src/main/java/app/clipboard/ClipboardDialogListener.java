/*
 * Handles the two buttons of the exchange-code dialog. Confirming opens a fixed exchange page
 * through AnalyticsHelper.openUrl, with the code appended as a query parameter, and cancelling
 * does nothing.
 */
package app.clipboard;

import android.content.Context;

import com.ss.booster.ui.popup.common.ChooseDialog;

import app.analytics.AnalyticsHelper;

/**
 * 描述：兑换码弹窗按钮监听
 */
public class ClipboardDialogListener implements ChooseDialog.ChooseListener {

    // 兑换码
    public final String code;

    // 挂载的上下文对象
    public final Context context;

    public ClipboardDialogListener(ExchangeHolder holder, Context context, String code) {
        this.context = context;
        this.code = code;
    }

    @Override
    public void onConfirm() {
        AnalyticsHelper.openUrl(context, "", "https://static.vendor.example/html/exchange.html?code=" + code, "");
    }

    @Override
    public void onCancel() {
    }
}
