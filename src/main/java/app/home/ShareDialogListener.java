/*
 * Button handler for the invite dialog: confirm opens a web page through AnalyticsHelper, using
 * the presenter context reached through the ShareInfoCallBack, and cancel does nothing.
 */
package app.home;

import app.analytics.AnalyticsHelper;
import com.ss.booster.ui.popup.common.ChooseDialog;

public class ShareDialogListener implements ChooseDialog.ChooseListener {
    public final ShareInfoCallBack owner;

    public ShareDialogListener(ShareInfoCallBack owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        AnalyticsHelper.openWebPage(
                owner.owner.getContext(),
                "",
                "https://cdn.vendor.example/mk_html/mk-exchange2.html",
                "");
    }

    @Override
    public void onCancel() {

    }
}
