package app.ui.web;

import app.ui.popup.action.DialogManager;
import app.pkg.PackageIconUtils;

public final class AppInitTask implements Runnable {

    public static final AppInitTask INSTANCE = new AppInitTask();

    @Override
    public final void run() {
        DialogManager.getInstance()
                .update(PackageIconUtils.loadAll());
    }

}
