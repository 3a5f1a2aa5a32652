/*
 * Opens the trial VIP dialog on the current top activity through the shared DialogManager. One
 * INSTANCE serves all callers.
 */
package app.task;

import app.base.common.util.AppHelper;

import app.ui.popup.action.DialogManager;

public final class UserRefreshTask implements Runnable {
    
    public static final UserRefreshTask INSTANCE = new UserRefreshTask();

    @Override
    public final void run() {
        DialogManager.getInstance().showTrialVipDialog(AppHelper.getTopActivity(), "");
    }
}
