/*
 * Click handler that dismisses the TrialVipDialog it was built with and makes no request.
 */
package app.ui.popup.action;

import android.view.View;

import com.ss.booster.ui.popup.TrialVipDialog;

public final class TrialVipCloseListener implements View.OnClickListener {
    public final TrialVipDialog dialog;

    public TrialVipCloseListener(TrialVipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
