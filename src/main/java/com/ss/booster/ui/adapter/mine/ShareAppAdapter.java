/*
 * Shows each shareable app as an icon from the item's drawable resource id and its name, with no
 * click handling in the adapter itself.
 */
package com.ss.booster.ui.adapter.mine;

import androidx.annotation.NonNull;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.AppInfoBean;

public class ShareAppAdapter extends BaseQuickAdapter<AppInfoBean, BaseViewHolder> {

    public ShareAppAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppInfoBean item) {
        helper.setImageResource(R.id.share_img_icon, item.getResId());
        helper.setText(R.id.share_tv_name, item.getAppName());
    }
}
