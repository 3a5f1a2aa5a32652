/*
 * Holds a reference to a ManageAppsActivity and nothing else; it has no methods.
 */
package app.manageapps.click;

import com.ss.booster.ui.addapp.ManageAppsActivity;

public final class ManageAppsHolder {
    public final ManageAppsActivity activity;

    public ManageAppsHolder(ManageAppsActivity manageAppsActivity) {
        this.activity = manageAppsActivity;
    }
}
