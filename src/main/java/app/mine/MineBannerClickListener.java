/*
 * Handles a tap on a banner slide of the mine screen. It casts the clicked item to a BannerBean
 * and drops repeated fast taps. It then logs a click event with the banner's id, place and push
 * id, and hands the banner's type and target to the shared jump handler with the provider's
 * context.
 */
package app.mine;

import com.ss.booster.model.BannerBean;
import com.ss.booster.ui.mine.MineFragment;
import com.youth.banner.listener.OnBannerListener;

import java.util.Objects;

import app.analytics.AnalyticsHelper;

public final class MineBannerClickListener implements OnBannerListener {

    public final MineBannerProvider provider;

    public MineBannerClickListener(final MineBannerProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void OnBannerClick(final Object o, final int n) {
        final MineBannerProvider mineBannerProvider = this.provider;
        // An item that is not a BannerBean fails here with ClassCastException.
        final BannerBean bean = (BannerBean) o;
        // Throws NullPointerException on click if the listener was built without a provider.
        Objects.requireNonNull(mineBannerProvider);

        // A tap counted as too fast returns before both the log and the jump, so neither happens.
        if (AnalyticsHelper.isFastClick()) {
            return;
        }
        AnalyticsHelper.logEvent("MK_BANNER_CLICK", String.valueOf(bean.getId()), String.valueOf(bean.getPlace()), String.valueOf(bean.getPushId()), MineFragment.class.getSimpleName());
        AnalyticsHelper.handleJump(bean.getType(), bean.getTarget(), bean.getPushId(), mineBannerProvider.getContext(), MineFragment.class.getSimpleName());
    }
}
