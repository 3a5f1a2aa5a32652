/*
 * A ChooseDialog that keeps all of its parent's behaviour and only replaces the layout with
 * popup_confirm_penetrate.
 */
package com.ss.booster.ui.popup;

import android.content.Context;

import cn.mk.booster.pro.R;

import com.ss.booster.ui.popup.common.ChooseDialog;

public class GlobalConfirmDialog extends ChooseDialog {

    public GlobalConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_confirm_penetrate;
    }
}
