/*
 * Click handler for the global proxy fragment. When user info is loaded and the trial flag is set,
 * it reports a click analytics event, then toggles the proxy switch using the current VPN running
 * state.
 */
package app.proxy.global;

import android.view.View;

import com.zendevex.lib.vpn.constant.VpnConst;
import com.ss.booster.ui.proxy.fragment.ProxyGlobalFragment;

import app.state.AppState;
import app.boost.core.AppSingleton;
import app.analytics.AnalyticsHelper;

final
public class ProxyClickListener implements View.OnClickListener {

    public final ProxyGlobalFragment fragment;

    public ProxyClickListener(ProxyGlobalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        AppSingleton.getInstance();

        // Either guard ends the click with no event and no toggle.
        if (fragment.userInfo == null) return;
        if (!AppState.trialFlag) return;

        // The last event value falls back to the literal text "NULL" when there is no trial info.
        AnalyticsHelper.reportEvent("MK_CLICK", "13",
                fragment.pageName,
                String.valueOf(fragment.userInfo.getVipStatus()), AppState.trialInfo != null ? String.valueOf(AppState.trialInfo.getAuthority()) : "NULL");
        fragment.onSwitchClicked(VpnConst.isVpning);
    }
}
