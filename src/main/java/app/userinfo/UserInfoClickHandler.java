/*
 * Dialog listener for the user-info screen. On confirm, it opens the VPN payment URL, tagged with
 * the activity's page name and an empty final argument.
 */
package app.userinfo;

import com.ss.booster.ui.popup.common.InformDialog;
import com.ss.booster.ui.user.UserInfoActivity;

import app.vpn2.VpnController;
import app.analytics.AnalyticsHelper;

final
public class UserInfoClickHandler implements InformDialog.InformListener{

    public final UserInfoActivity activity;

    public UserInfoClickHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AnalyticsHelper.openUrl(activity, activity.pageName, VpnController.getPayUrl(), "");
    }
}
