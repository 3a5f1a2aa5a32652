package app.speed.proxy.video.ads;

import android.view.View;

import com.ss.booster.base.BaseFragment;
import com.ss.booster.model.AdItemBean;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

import app.analytics.AnalyticsHelper;

/**
 * Records an ad click and then acts on it, for one fixed ad item.
 */
public final class AdClickListener implements View.OnClickListener {
    public final ProxyVideoFragment fragment;
    public final AdItemBean adItem;

    public AdClickListener(ProxyVideoFragment fragment, AdItemBean ad) {
        this.fragment = fragment;
        this.adItem = ad;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment host = fragment;
        AdItemBean bean = adItem;
        // The event is logged before the click is handled, with the same type, target and pushId.
        AnalyticsHelper.logEvent("MK_CURRENCY_DIALOG", "401",
                String.valueOf(bean.getType()), bean.getTarget(), bean.getPushId());
        // The host activity and page name are read at click time.
        AnalyticsHelper.handleAdClick(bean.getType(), bean.getTarget(), bean.getPushId(),
                host.activity, host.pageName);
    }
}
