/*
 * Handles the guide's skip button: it records a SKIP event with the current time and the
 * fragment's page position, starts the VPN service, opens the main page and finishes the guide
 * activity.
 */
package app.guide.click;

import app.analytics.AnalyticsHelper;
import app.vpn2.VpnController;

import android.view.View;

import com.ss.booster.ui.guide.StartUpFragment;

import java.util.Objects;

public final class SkipClickListener implements View.OnClickListener {
    public final StartUpFragment fragment;
    @Override
    public final void onClick(View view) {
        StartUpFragment startUpFragment = this.fragment;
        Objects.requireNonNull(startUpFragment);
        AnalyticsHelper.trackEvent("MK_GUIDE", "SKIP", System.currentTimeMillis() + "", startUpFragment.position + "", "");
        VpnController.startVpnService(startUpFragment.activity);
        AnalyticsHelper.openMainPage(startUpFragment.activity);
        // Finish runs last, after the activity has been passed to both calls above.
        startUpFragment.activity.finish();
    }

    public SkipClickListener(StartUpFragment startUpFragment) {
        this.fragment = startUpFragment;
    }
}
