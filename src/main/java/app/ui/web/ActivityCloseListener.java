package app.ui.web;

import app.ui.activity.FeatureSwitches;

import android.view.View;

import com.ss.booster.web.OwnerBrowserActivity;

public final class ActivityCloseListener implements View.OnClickListener {

    public final OwnerBrowserActivity activity;

    public ActivityCloseListener(OwnerBrowserActivity ownerBrowserActivity) {
        this.activity = ownerBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        FeatureSwitches.apply(activity);
        activity.handleBack();
    }
}
