package app.ui.web;

import app.ui.popup.action.DialogManager;
import app.base.common.util.AppHelper;

public final class AppInitTask implements Runnable {

    public static final AppInitTask INSTANCE = new AppInitTask();

    @Override
    public final void run() {
        DialogManager.getInstance()
                .showSuperModeDialog(AppHelper.getTopActivity());
    }

}
