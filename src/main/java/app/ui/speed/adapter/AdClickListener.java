/*
 * Handles a tap on an ad image by reporting a click event with the ad's type, target and push id.
 * It then passes the same values, the provider's context and the ProxyVideoFragment class name to
 * the shared ad click handling.
 */
package app.ui.speed.adapter;

import android.view.View;

import com.ss.booster.model.AdItemBean;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import app.analytics.AnalyticsHelper;

import java.util.Objects;

public final class AdClickListener implements View.OnClickListener {
  public final AdAppProvider provider;

  public final AdItemBean bean;

  @Override
  public final void onClick(View view) {
    BaseItemProvider itemProvider = this.provider;
    AdItemBean adItemBean = this.bean;
    // Throws a NullPointerException when the provider is null, before any event is reported.
    Objects.requireNonNull(itemProvider);
    AnalyticsHelper.reportEvent("MK_CURRENCY_DIALOG", "401", String.valueOf(adItemBean.getType()), adItemBean.getTarget(), adItemBean.getPushId());
    AnalyticsHelper.handleAdClick(adItemBean.getType(), adItemBean.getTarget(), adItemBean.getPushId(), itemProvider.getContext(), ProxyVideoFragment.class.getSimpleName());
  }

  public AdClickListener(AdAppProvider provider, AdItemBean bean) {
    this.provider = provider;
    this.bean = bean;
  }
}
