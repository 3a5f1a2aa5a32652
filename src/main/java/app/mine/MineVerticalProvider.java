/*
 * Binds a config entry of view type 1 into a vertical list, inflating one row per item with its
 * name, picture and a click listener. Each row's notice icon is hidden unless the item is of fun
 * type one. For those items the owning adapter's flag decides the icon's visibility, and the
 * adapter keeps a reference to the icon.
 */
package app.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.MineConfigBean;
import com.ss.booster.model.MineItemBean;
import com.ss.booster.ui.adapter.mine.MineAdapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import app.analytics.AnalyticsHelper;

import java.util.List;

public class MineVerticalProvider extends BaseItemProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_mine_vertical_container;
    }

    @Override
    public void convert(BaseViewHolder helper, Object bean) {
        MineConfigBean mineConfigBean = (MineConfigBean) bean;
        LinearLayout itemContainer = helper.getView(R.id.mine_ll_vertival_root);
        List<MineItemBean> items = mineConfigBean.getItems();
        // The holder is reused across binds, so rows from the previous entry are removed before
        // new ones are inflated; without this, rows would pile up on each rebind.
        itemContainer.removeAllViews();

        for (MineItemBean itemBean : items) {
            View trendContainer = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_main_mine_vertical, null);
            ImageView iconView = trendContainer.findViewById(R.id.mine_iv_icon_vertical);
            TextView titleView = trendContainer.findViewById(R.id.mine_tv_title);
            ImageView iconNotice = trendContainer.findViewById(R.id.mine_iv_notice);
            titleView.setText(itemBean.getName());
            itemContainer.addView(trendContainer);
            AnalyticsHelper.loadImage(getContext(), itemBean.getPic(), iconView, 0, 0);
            trendContainer.setOnClickListener(new MineItemReportClickListener(this,itemBean));
            // Hidden by default so rows of other item types never show the notice icon.
            iconNotice.setVisibility(View.GONE);
            // This relies on the owning adapter being a MineAdapter that can still be reached
            // through getAdapter().
            if (itemBean.isFunTypeOne()){
                MineAdapter adapterTemp = (MineAdapter) getAdapter();
                // The adapter keeps the notice icon of the most recently bound such item. Each
                // bind replaces it, and noticeVisible decides whether it is shown.
                adapterTemp.iconView = iconNotice;
                iconNotice.setVisibility(adapterTemp.noticeVisible ? View.VISIBLE : View.GONE);
            }

        }

    }
}
