/*
 * Handles the VIP button: it reports a MK_CLICK event, then either shows the trial VIP dialog or
 * opens the payment page from VpnController.getPayUrl.
 */
package app.ui.proxy.listeners;

import app.state.AppState;
import app.ui.popup.action.DialogManager;
import app.vpn2.VpnController;
import app.analytics.AnalyticsHelper;

import android.view.View;

import com.ss.booster.model.TrialInfoBean;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.proxy.ProxyFragment;

/**
 * 会员按钮点击监听器
 */
public final class VipButtonClickListener implements View.OnClickListener {

    public final ProxyFragment fragment;

    public VipButtonClickListener(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProxyFragment proxyFragment = fragment;
        UserInfoBean userInfo = proxyFragment.userInfo;
        // Without user info the click is ignored, with no report and no navigation.
        if (userInfo != null) {
            String pageName = proxyFragment.pageName;
            String vipType = String.valueOf(userInfo.getVipStatus());
            TrialInfoBean trialInfo = AppState.trialInfo;
            // The event arguments are a fixed "10", the page name, the VIP status as text, and the
            // trial authority as text, or "NULL" when there is no trial info.
            AnalyticsHelper.reportEvent("MK_CLICK", "10", pageName, vipType,
                    trialInfo != null ? String.valueOf(trialInfo.getAuthority()) : "NULL");
            // 非会员且可试用时弹出试用，否则打开会员页面
            if (proxyFragment.userInfo.getVipStatus() == 0 && AppState.trialInfo != null
                    && AppState.trialInfo.getAuthority() == 1) {
                // For example, VIP status 0 with trial authority 1 shows the dialog, while status
                // 0 with authority 0, or any nonzero status, opens the payment page.
                DialogManager.getInstance().showTrialVipDialog(proxyFragment.activity, proxyFragment.pageName);
            } else {
                AnalyticsHelper.openWebPage(proxyFragment.activity, proxyFragment.pageName, VpnController.getPayUrl(), "");
            }
        }
    }
}
