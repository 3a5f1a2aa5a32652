/*
 * Shows the super-mode dialog through DialogManager's singleton; INSTANCE serves as the one shared
 * Runnable.
 */
package app.ui.web;

import app.ui.popup.action.DialogManager;
import app.base.common.util.AppHelper;

public final class SuperModeDialogTask implements Runnable {

    public static final SuperModeDialogTask INSTANCE = new SuperModeDialogTask();

    @Override
    public final void run() {
        // The top activity is looked up when this runs, not when posted.
        DialogManager.getInstance()
                .showSuperModeDialog(AppHelper.getTopActivity());
    }

}
