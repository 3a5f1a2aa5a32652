package com.ss.booster.ui.adapter.main;

import app.analytics.AnalyticsHelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.FloatBean;

import java.util.List;

/**
 * Items with a non-http picture URL are hidden entirely. The adapter keeps the notice view of the
 * most recently bound fun-type-one item.
 */
public class FloatMenuAdapter extends BaseQuickAdapter<FloatBean, BaseViewHolder> {

    public ImageView floatNoticeView;
    public boolean noticeVisible = false;

    public FloatMenuAdapter(int layoutResId, @Nullable List<FloatBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FloatBean item) {
        String imgUrl = item.getPicUrl();
        ImageView imageView = helper.getView(R.id.float_iv_notice);
        // Only URLs starting with "http" count as loadable. Anything else, including null or
        // empty, hides the whole row; a reused row is shown again for a loadable one.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            helper.itemView.setVisibility(View.VISIBLE);
            AnalyticsHelper.loadImage(getContext(), imgUrl,
                    helper.findView(R.id.float_iv_icon), 0, 0);
            // Only the last item hides its placeholder view.
            helper.setGone(R.id.view_id_placeholder, helper.getAdapterPosition() == getData().size() - 1);
            // The notice starts hidden on every bind. Only a fun-type-one item can show it,
            // depending on noticeVisible at bind time.
            imageView.setVisibility(View.GONE);
            if (item.isFunTypeOne()) {
                floatNoticeView = imageView;
                imageView.setVisibility(noticeVisible ? View.VISIBLE : View.GONE);
            }
        } else {
            helper.itemView.setVisibility(View.GONE);
        }
    }
}
