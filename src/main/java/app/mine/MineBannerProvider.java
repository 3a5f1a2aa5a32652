/*
 * Binds the banner row of the mine list. Each bind looks up the row's container and banner views,
 * hides and collapses the container, then reads the banners held by the owning MineAdapter. With
 * at least one banner, it gives the container a bottom margin, attaches a fresh adapter whose
 * clicks go to MineBannerClickListener, adds a circle indicator and shows the row. Otherwise the
 * row stays hidden. The two fields hold the views of the last bound row.
 */
package app.mine;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.BannerBean;
import com.ss.booster.model.MineConfigBean;
import com.ss.booster.ui.adapter.main.OwnBannerAdapter;
import com.ss.booster.ui.adapter.mine.MineAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class MineBannerProvider extends BaseItemProvider {
    public Banner<BannerBean, OwnBannerAdapter> banner;
    public LinearLayout bannerContainer;

    @Override
    public void convert(BaseViewHolder holder, Object obj) {
        final MineConfigBean item = (MineConfigBean) obj;
        this.bannerContainer = (LinearLayout) holder.getView(R.id.mine_ll_banner_root);
        this.banner = (Banner) holder.getView(R.id.mine_banner);
        // If either view is missing, nothing is bound and the row keeps its earlier state.
        if (bannerContainer != null && this.banner != null) {
            MineAdapter mkAdapter = (MineAdapter) getAdapter();
            bannerContainer.setVisibility(View.GONE);
            updateContainerLayout(bannerContainer, false);
            // A null list and an empty list both take the hidden branch.
            if (mkAdapter.banners != null && mkAdapter.banners.size() != 0) {
                updateContainerLayout(bannerContainer, true);
                OwnBannerAdapter bannerAdapter = new OwnBannerAdapter(this.getContext(), mkAdapter.banners);
                bannerAdapter.setOnBannerListener(new MineBannerClickListener(this));
                banner.setAdapter(bannerAdapter).setIndicator(new CircleIndicator(this.getContext()));
                setBannerVisibility(true);
            } else {
                setBannerVisibility(false);
            }
        }
    }

    public final void updateContainerLayout(LinearLayout bannerContainer, boolean isShow) {
        // The margin is 30 when shown and 0 when hidden, so a hidden row leaves no gap.
        // LayoutParams margins are in pixels.
        int bottomMargin = isShow ? 30 : 0;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = bottomMargin;
        bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
        bannerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Reads the fields set in convert, so it must only be called after convert has assigned them.
     */
    public final void setBannerVisibility(boolean show) {
        bannerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        this.banner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_mine_banner;
    }

    @Override
    public int getItemViewType() {
        // View type 2 is the key the list uses to send items to this provider.
        return 2;
    }

}
