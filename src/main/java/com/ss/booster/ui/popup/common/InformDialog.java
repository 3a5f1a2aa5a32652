/*
 * A one-button notice dialog built from popup_common_text. initView binds the title, content and
 * confirm views, and initListener gives the confirm click to an InformDialogClickListener that is
 * built with this dialog.
 */
package com.ss.booster.ui.popup.common;

import android.content.Context;
import android.widget.TextView;

import app.ui.popup.action.click.InformDialogClickListener;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;

public class InformDialog extends BaseDialog {

    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    /**
     * This class never calls the listener. It is a public field left for callers and for the click
     * handler that receives this dialog.
     */
    public InformListener listener;

    public InformDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_common_text;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.inform_tv_title);
        contentView = findViewById(R.id.inform_tv_content);
        confirmView = findViewById(R.id.inform_tv_confirm);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // confirmView is only bound in initView(), so initView() must run before this.
        confirmView.setOnClickListener(new InformDialogClickListener(this));  ///添加点击事件
    }


    /**
     * 内部接口
     */
    public interface InformListener {
        void onConfirm();
    }

}
