/*
 * Binds home guide entries, each a title from the item's content and an icon loaded by URL, and
 * tints both with one of two colors depending on selection. Bind-time color comes from comparing
 * the row's adapter position with selectedPosition, while setItemSelected recolors a row already
 * on screen directly.
 */
package com.ss.booster.ui.adapter.main;

import app.analytics.AnalyticsHelper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.MainModuleBean;

public class HomeGuideAdapter extends BaseQuickAdapter<MainModuleBean.ListBean, BaseViewHolder> {

    /**
     * Starts at -1, which matches no adapter position, so no row shows as selected until a caller
     * assigns an index.
     */
    public int selectedPosition = -1;

    public HomeGuideAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MainModuleBean.ListBean item) {
        TextView titleTextView = helper.getView(R.id.home_tv_title);
        ImageView iconImageView = helper.getView(R.id.home_iv_icon);
        titleTextView.setText(item.getContent());
        AnalyticsHelper.loadImage(getContext(), item.getIconUrl(), iconImageView, 0, 0);
        // Text and icon are recolored on every bind, so a recycled row never keeps the highlight
        // from the item it showed before.
        updateItemColor(titleTextView, iconImageView, selectedPosition == helper.getAdapterPosition());
    }

    /**
     * The title and the icon tint use the same color resource for each state, so the two always
     * match.
     */
    public void updateItemColor(TextView titleTextView, ImageView iconImageView, boolean isSelected) {
        int colorResIdTitle = isSelected ? R.color.color_F5CD61 : R.color.color_545D7F;
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), colorResIdTitle));
        Context context = getContext();
        int iconColor = isSelected ? ContextCompat.getColor(context, R.color.color_F5CD61) : ContextCompat.getColor(context, R.color.color_545D7F);
        iconImageView.setColorFilter(iconColor);
    }

    // 更新选中的项
    public final void setItemSelected(int position, boolean selected) {
        // 获取新选中的项
        ImageView iconImageView = (ImageView) getViewByPosition(position, R.id.home_iv_icon);
        // When either view isn't found at that position, nothing is recolored here; the row picks
        // up its color from selectedPosition on its next bind.
        TextView titleTextView = (TextView) getViewByPosition(position, R.id.home_tv_title);
        if (iconImageView != null && titleTextView != null) {
            // The color follows selected, not selectedPosition.
            updateItemColor(titleTextView, iconImageView, selected);
        }
    }
}
