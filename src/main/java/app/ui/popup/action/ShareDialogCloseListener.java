/*
 * Click handler that dismisses the ShareDialog it was built with and holds no other state.
 */
package app.ui.popup.action;

import android.view.View;

import com.ss.booster.ui.popup.ShareDialog;

public final class ShareDialogCloseListener implements View.OnClickListener {
    public final ShareDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public ShareDialogCloseListener(ShareDialog dialog) {
        this.dialog = dialog;
    }
}
