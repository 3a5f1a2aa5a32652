/*
 * Click handler for the app management screen: it ignores double taps, posts one event with code
 * 3002 for each entry in the activity's changedAppMap, then finishes the activity.
 */
package app.manageapps.click;

import app.event.EventMessage;
import app.analytics.AnalyticsHelper;

import android.view.View;

import com.ss.booster.model.ChangeAppBean;
import com.ss.booster.ui.addapp.ManageAppsActivity;

import java.util.Objects;

public final class SaveAppsClickListener implements View.OnClickListener {
    public final ManageAppsActivity activity;

    public SaveAppsClickListener(ManageAppsActivity manageAppsActivity) {
        this.activity = manageAppsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ManageAppsActivity manageAppsActivity = this.activity;
        Objects.requireNonNull(manageAppsActivity);
        // A double click returns before any event is posted, so the activity also stays open.
        if (AnalyticsHelper.isDoubleClick()) {
            return;
        }
        for (String str : manageAppsActivity.changedAppMap.keySet()) {
            // The value is looked up by key, and a null value would still be posted inside the
            // event.
            ChangeAppBean changeAppBean = manageAppsActivity.changedAppMap.get(str);
            AnalyticsHelper.postEvent(new EventMessage<>(3002, changeAppBean));
        }
        // Runs even when the map is empty, in which case nothing was posted.
        manageAppsActivity.finish();
    }
}
