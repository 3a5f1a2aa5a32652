/*
 * Handles the guide's start button the same way the skip listener does, except that the tracked
 * event is START_APP. It records the time and page position, starts the VPN service, opens the
 * main page, then finishes the activity.
 */
package app.guide.click;

import app.analytics.AnalyticsHelper;
import app.vpn2.VpnController;

import android.view.View;

import com.ss.booster.ui.guide.StartUpFragment;

import java.util.Objects;

public final class StartClickListener implements View.OnClickListener {
    public final StartUpFragment fragment;
    @Override
    public final void onClick(View view) {
        StartUpFragment startUpFragment = this.fragment;
        // Throws NullPointerException if the listener was built with a null fragment, before any
        // event is tracked.
        Objects.requireNonNull(startUpFragment);
        AnalyticsHelper.trackEvent("MK_GUIDE", "START_APP", System.currentTimeMillis() + "", startUpFragment.position + "", "");
        VpnController.startVpnService(startUpFragment.activity);
        AnalyticsHelper.openMainPage(startUpFragment.activity);
        startUpFragment.activity.finish();
    }

    public StartClickListener(StartUpFragment startUpFragment) {
        this.fragment = startUpFragment;
    }
}
