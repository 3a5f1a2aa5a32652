/*
 * Click handler that requests the trial VIP for the dialog's trialInfo id, which must be set, and
 * passes the response to TrialVipCallback with the same dialog.
 */
package app.ui.popup.action;

import android.view.View;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.ui.popup.TrialVipDialog;

public final class TrialVipClaimListener implements View.OnClickListener {
    public final TrialVipDialog dialog;

    public TrialVipClaimListener(TrialVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final TrialVipDialog dialog = this.dialog;
        ApiHelper.getTrialVip(dialog.trialInfo.getId(), new TrialVipCallback(dialog));
    }
}
