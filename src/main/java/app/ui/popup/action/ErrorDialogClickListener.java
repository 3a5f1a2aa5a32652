/*
 * Shared click handler that exits the whole app through AppHelper on any click.
 */
package app.ui.popup.action;

import android.view.View;

import app.base.common.util.AppHelper;

public final class ErrorDialogClickListener implements View.OnClickListener {
    public static final ErrorDialogClickListener INSTANCE = new ErrorDialogClickListener();

    @Override
    public final void onClick(View view) {
        AppHelper.exitApp();
    }
}
