/*
 * Handles the choose dialog's buttons: confirming opens the pay URL from VpnController as a page
 * through AnalyticsHelper, tagged with the context class's simple name as its source.
 */
package app.booster.core.broadcast;

import android.content.Context;

import app.analytics.AnalyticsHelper;
import app.vpn2.VpnController;

import com.ss.booster.broadcast.MessageBroadCast;
import com.ss.booster.ui.popup.common.ChooseDialog;

public class ChooseDialogListener implements ChooseDialog.ChooseListener {
    public final Context context;

    public ChooseDialogListener(MessageBroadCast messageBroadCast, Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        AnalyticsHelper.openPage(context, context.getClass().getSimpleName(), VpnController.getPayUrl(), "");
    }

    @Override
    public void onCancel() {

    }
}
