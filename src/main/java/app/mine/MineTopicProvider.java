/*
 * Binds a config entry of view type 0 into a titled grid with four cells per row, built by hand
 * inside a LinearLayout from the entry's item list. convert clears the container, splits the items
 * into rows of four and hands full rows to addItemRow. A short last row is built inline and padded
 * with invisible cells. Each real cell is inflated from the same layout, given equal weight by
 * createGridParams, labelled with the item name, loaded with its picture and given a click
 * listener that holds this provider and the item.
 */
package app.mine;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.MineConfigBean;
import com.ss.booster.model.MineItemBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import app.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class MineTopicProvider extends BaseItemProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_mine_horizontal_container;
    }

    @Override
    public void convert(BaseViewHolder helper, Object bean) {
        MineConfigBean mineConfigBean = (MineConfigBean) bean;
        helper.setText(R.id.mine_tv_topic_title, mineConfigBean.getTitle());
        List<MineItemBean> items = mineConfigBean.getItems();
        LinearLayout itemContainer = helper.getView(R.id.mine_ll_topic_root);
        //清除占位符防止数据错乱
        itemContainer.removeAllViews();

        // Four or fewer items fit in one row with no padding, so three items share the full width
        // in three equal cells rather than lining up with a four-column grid; an empty list still
        // adds one empty row.
        if (items.size() <= 4) {
            addItemRow(itemContainer, items);
        } else {
            // Example: 10 items give rowCount 2 and residueCount 2, so rows cover indices 0-3 and
            // 4-7 and a third row covers 8-9; 8 items give two full rows and no remainder.
            int rowCount = items.size() / 4;
            int residueCount = items.size() % 4;
            ArrayList<List<MineItemBean>> rowList = new ArrayList<>();
            for (int i = 0; i < rowCount; i++) {
                // subList returns views backed by items, not copies, so the rows rely on items not
                // being structurally changed while they are used.
                List<MineItemBean> rowItems = items.subList(i * 4, (i + 1) * 4);
                rowList.add(rowItems);
            }
            if(residueCount > 0){
                List<MineItemBean> rowItems = items.subList(rowCount * 4, items.size());
                rowList.add(rowItems);
            }
            if(residueCount == 0){
                for (List<MineItemBean> rowItem : rowList) {
                    addItemRow(itemContainer, rowItem);
                }
            }else{
                // Every row but the last is full here, so those go through addItemRow; the last
                // row, holding residueCount items, is built below so it can be padded.
                for (int i = 0; i < rowList.size() - 1 ; i++) {
                    addItemRow(itemContainer, rowList.get(i));
                }
                List<MineItemBean> rowItems = rowList.get(rowList.size() - 1);
                // Number of empty cells needed to bring the last row to four, e.g. 4 - 2 = 2 for
                // ten items.
                int pleaceholderCount = 4 - residueCount;
                LinearLayout rowContainer = new LinearLayout(getContext());
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                rowContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                for (MineItemBean itemBean : rowItems) {
                    LinearLayout trendContainer = (LinearLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_main_mine_horizontal, null);
                    trendContainer.setOrientation(LinearLayout.VERTICAL);
                    trendContainer.setLayoutParams(createGridParams());
                    ImageView iconView = trendContainer.findViewById(R.id.mine_iv_grid);
                    TextView titleView = trendContainer.findViewById(R.id.mine_tv_grid_title);
                    titleView.setText(itemBean.getName());
                    rowContainer.addView(trendContainer);
                    AnalyticsHelper.loadImage(getContext(), itemBean.getPic(), iconView, 0, 0);
                    trendContainer.setOnClickListener(new MineItemReportListener(this,itemBean));
                }
                for (int i = 0; i < pleaceholderCount; i++) {
                    LinearLayout trendContainer = (LinearLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_main_mine_horizontal, null);
                    trendContainer.setOrientation(LinearLayout.VERTICAL);
                    trendContainer.setLayoutParams(createGridParams());
                    // INVISIBLE rather than GONE keeps each placeholder's weighted space, so the
                    // real cells in the short row sit under the same columns as the full rows
                    // above.
                    trendContainer.setVisibility(View.INVISIBLE);
                    rowContainer.addView(trendContainer);
                }
                itemContainer.addView(rowContainer);
            }
        }
    }

    /**
     * Width 0 with weight 1.0 makes the cells in a row split its width equally, so in a row of
     * four each cell gets a quarter whatever its content.
     */
    public final LinearLayout.LayoutParams createGridParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Builds one horizontal row from the given items with no padding and appends it to the
     * container; the row's width is divided among however many items are passed.
     */
    public final void addItemRow(LinearLayout container, List<MineItemBean> rowItems){
        LinearLayout rowContainer = new LinearLayout(getContext());
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        for (MineItemBean itemBean : rowItems) {
            LinearLayout trendContainer = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_main_mine_horizontal, null);
            trendContainer.setOrientation(LinearLayout.VERTICAL);
            trendContainer.setLayoutParams(createGridParams());
            ImageView iconView = trendContainer.findViewById(R.id.mine_iv_grid);
            TextView titleView = trendContainer.findViewById(R.id.mine_tv_grid_title);
            titleView.setText(itemBean.getName());
            rowContainer.addView(trendContainer);
            AnalyticsHelper.loadImage(getContext(), itemBean.getPic(), iconView, 0, 0);
            trendContainer.setOnClickListener(new MineItemReportListener(this,itemBean));
        }
        container.addView(rowContainer);
    }
}
