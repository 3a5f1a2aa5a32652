package app.ui.web;

import app.ui.popup.action.DialogManager;
import app.base.common.util.PackageIconUtils;

public final class AppInitTask implements Runnable {

    public static final AppInitTask INSTANCE = new AppInitTask();

    @Override
    public final void run() {
        DialogManager.getInstance()
                .showSuperModeDialog(PackageIconUtils.getTopActivity());
    }

}
