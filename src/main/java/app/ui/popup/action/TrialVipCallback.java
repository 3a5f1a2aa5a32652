/*
 * Handles the reply to a trial-VIP request from a TrialVipDialog. An error shows its message and
 * leaves the dialog open, while success closes the dialog, reports a click event named after the
 * hosting context's class, sets the shared trial authority to 0 and toasts the server's message.
 */
package app.ui.popup.action;

import app.analytics.AnalyticsHelper;
import app.state.AppState;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.ui.popup.TrialVipDialog;

public class TrialVipCallback extends HttpCallBack<BaseBean> {
    public final TrialVipDialog dialog;

    public TrialVipCallback(TrialVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(String msg) {
        AnalyticsHelper.showToast(msg);
    }

    @Override
    public void onSuccess(BaseBean data) {
        BaseBean baseBean = (BaseBean) data;
        dialog.dismiss();
        AnalyticsHelper.reportEvent("MK_CLICK", "12", dialog.getContext().getClass().getSimpleName(), "", "");
        AppState.trialInfo.setAuthority(0);
        AnalyticsHelper.showToast(baseBean.getMsg());
    }
}
