/*
 * Click handler that hides the soft keyboard for the owning browser activity and then hands
 * control to that activity's back handling.
 */
package app.ui.web;

import com.blankj.utilcode.util.KeyboardUtils;

import android.view.View;

import com.ss.booster.web.OwnerBrowserActivity;

public final class ActivityCloseListener implements View.OnClickListener {

    public final OwnerBrowserActivity activity;

    public ActivityCloseListener(OwnerBrowserActivity ownerBrowserActivity) {
        this.activity = ownerBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        // The keyboard is dismissed first, so it is already gone when handleBack runs, whatever
        // that call then does to the page or activity.
        KeyboardUtils.hideSoftInput(activity);
        activity.handleBack();
    }
}
