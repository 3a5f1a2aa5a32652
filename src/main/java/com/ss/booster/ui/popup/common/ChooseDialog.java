/*
 * A two-button confirm dialog built from popup_common_choose. initView binds the four text views,
 * initListener sends both button clicks to onClick, and setTexts fills in the strings. Either
 * button first dismisses the dialog and then, if a ChooseListener has been assigned, calls
 * onCancel or onConfirm on it. ProxyGlobalFragment passes one of these listeners to
 * DialogManager.showChooseDialog.
 */
package com.ss.booster.ui.popup.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;

public class ChooseDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;
    /**
     * Optional. Callers assign it directly, and when it is null both buttons only close the
     * dialog.
     */
    public ChooseListener listener;

    public ChooseDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_common_choose;
    }

    /**
     * Call only after initView() has bound the views, or they are still null. An empty or null title
     * hides the title row instead of leaving a blank gap.
     */
    public void setTexts(String title, String content, String cancel, String confirm) {
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        contentView.setText(content);
        cancelView.setText(cancel);
        confirmView.setText(confirm);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.choose_tv_title);
        contentView = findViewById(R.id.choose_tv_content);
        cancelView = findViewById(R.id.choose_tv_cancel);
        confirmView = findViewById(R.id.choose_tv_confirm);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Both views are bound in initView(), so initView() must run before this or the calls fail
        // on null.
        cancelView.setOnClickListener(this); ///添加点击事件
        confirmView.setOnClickListener(this); ///添加点击事件
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            ///取消按钮点击事件
            case R.id.choose_tv_cancel:
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                dismiss();
                if (listener == null) return;
                listener.onCancel();
                break;
            ///确定按钮点击事件
            case R.id.choose_tv_confirm:
                dismiss();
                if (listener == null) return;
                listener.onConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the dialog is still on screen when it is destroyed, it is closed here so it is not
        // left attached.
        if (isShowing()) dismiss(); ///关闭弹窗
    }

    /**
     * 内部接口
     */
    public interface ChooseListener {
        void onConfirm();
        void onCancel();
    }

}
