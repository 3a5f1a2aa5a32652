/*
 * Handles a tap on a banner: unless the tap comes too soon after the last one, it reports a
 * MK_BANNER_CLICK event and then opens the banner's link from the fragment's activity.
 */
package app.ui.proxy.listeners;

import app.analytics.AnalyticsHelper;

import com.ss.booster.base.BaseFragment;
import com.ss.booster.model.BannerBean;
import com.ss.booster.ui.proxy.ProxyFragment;
import com.youth.banner.listener.OnBannerListener;

import java.util.Objects;

/**
 * Banner点击监听
 */
public final class BannerClickListener implements OnBannerListener {

    public final ProxyFragment fragment;

    public BannerClickListener(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void OnBannerClick(Object data, int position) {
        BaseFragment baseFragment = fragment;
        // The banner library passes the item's data object, which must be a BannerBean or the cast
        // throws.
        BannerBean bean = (BannerBean) data;
        Objects.requireNonNull(baseFragment);
        // 防止重复点击
        if (!AnalyticsHelper.isFastClick()) {
            // A fast repeat click skips both the report and the navigation. A null push id is
            // reported as the text "null".
            AnalyticsHelper.reportEvent("MK_BANNER_CLICK", String.valueOf(bean.getId()), String.valueOf(bean.getPlace()),
                    String.valueOf(bean.getPushId()), baseFragment.pageName);
            // The report goes out before the link is followed, and the link uses the bean's type,
            // target and push id.
            AnalyticsHelper.handleLink(bean.getType(), bean.getTarget(), bean.getPushId(), baseFragment.activity,
                    baseFragment.pageName);
        }
    }
}
