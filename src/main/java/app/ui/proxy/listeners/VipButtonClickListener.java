package app.ui.proxy.listeners;

import app.booster.core.data.UserCache;
import app.booster.core.proxy.dialog.TrialDialogManager;
import app.booster.core.vpn.control.VpnManager;
import app.common.support.utils.helper.AnalyticsHelper;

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
        // Does nothing until user info has been loaded.
        if (userInfo != null) {
            String pageName = proxyFragment.pageName;
            String vipType = String.valueOf(userInfo.getVipType());
            TrialInfoBean trialInfo = UserCache.trialInfo;
            // Trial status is reported as "NULL" when no trial info is cached.
            AnalyticsHelper.reportEvent("MK_CLICK", "10", pageName, vipType,
                    trialInfo != null ? String.valueOf(trialInfo.getTrialStatus()) : "NULL");
            // 非会员且可试用时弹出试用，否则打开会员页面
            if (proxyFragment.userInfo.getVipType() == 0 && UserCache.trialInfo != null
                    && UserCache.trialInfo.getTrialStatus() == 1) {
                // The dialog is shown only when vipType is 0 and trialStatus is 1. Every other
                // case opens the membership web page.
                TrialDialogManager.getInstance().showTrialDialog(proxyFragment.activity, proxyFragment.pageName);
            } else {
                AnalyticsHelper.openWebPage(proxyFragment.activity, proxyFragment.pageName, VpnManager.getVipUrl(), "");
            }
        }
    }
}
