/*
 * Renders the mine page as a list of rows of three kinds, each drawn by its own provider
 * registered in the constructor. getItemType reads the row type from each config bean and maps it
 * onto one of the three provider types.
 */
package com.ss.booster.ui.adapter.mine;

import app.mine.MineBannerProvider;
import app.mine.MineTopicProvider;
import app.mine.MineVerticalProvider;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.ss.booster.model.BannerBean;
import com.ss.booster.model.MineConfigBean;

import java.util.List;

public class MineAdapter extends BaseProviderMultiAdapter<MineConfigBean> {
    public ImageView iconView;

    public List<BannerBean> banners;

    public boolean noticeVisible = false;

    public MineAdapter() {
        super();
        addItemProvider(new MineTopicProvider());
        addItemProvider(new MineVerticalProvider());
        addItemProvider(new MineBannerProvider());

    }

    @Override
    protected int getItemType(@NonNull List<? extends MineConfigBean> data, int position) {
        // Only the grid and banner row types are passed through; any other value, including an
        // unrecognized one, falls back to the vertical row type.
        int viewType = data.get(position).getRowType();
        switch (viewType) {
            case MineConfigBean.TYPE_FUNC_GRID:
                return MineConfigBean.TYPE_FUNC_GRID;
            case MineConfigBean.TYPE_FUNC_BANNER:
                return MineConfigBean.TYPE_FUNC_BANNER;
        }
        return MineConfigBean.TYPE_FUNC_VERTICAL;
    }


}
