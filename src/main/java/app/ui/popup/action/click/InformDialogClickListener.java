/*
 * Click handler for an InformDialog's confirm action: it dismisses the dialog first, then calls
 * onConfirm on the dialog's listener if one is set; with no listener the click only closes the
 * dialog.
 */
package app.ui.popup.action.click;

import android.view.View;

import com.ss.booster.ui.popup.common.InformDialog;

public final class InformDialogClickListener implements View.OnClickListener {
    public final InformDialog dialog;

    public InformDialogClickListener(InformDialog informDialog) {
        this.dialog = informDialog;
    }

    @Override
    public final void onClick(View view) {
        InformDialog informDialog = this.dialog;
        informDialog.dismiss();
        InformDialog.InformListener listener = informDialog.listener;
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
