/*
 * On click, records an MK_CLICK event with the fragment's page name and opens the pay URL from
 * VpnController in a web page, tagged with the same page name and an empty last argument.
 */
package app.mine.api;

import app.analytics.AnalyticsHelper;
import app.vpn2.VpnController;

import android.view.View;

import com.ss.booster.base.BaseFragment;
import com.ss.booster.ui.mine.MineFragment;

public final class MineClickListener implements View.OnClickListener {
    public final MineFragment fragment;
    @Override
    public final void onClick(View view) {
        BaseFragment mineFragment = this.fragment;
        AnalyticsHelper.trackEvent("MK_CLICK", "11", mineFragment.pageName, "", "");
        AnalyticsHelper.openWebPage(mineFragment.activity, mineFragment.pageName, VpnController.getPayUrl(), "");
    }

    public MineClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }
}
