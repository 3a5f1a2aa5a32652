/*
 * Checks the startup work of OwnerVpnManagerService as seen from the main screen: device
 * registration, the saved token, the gateway link and the sticky 3044 event. It also covers the
 * error dialog shown when /device/entrance fails. The second test switches the entrance answer
 * between a 500 and success to drive the dialog's retry path, and then its cancel path.
 */
package com.ss.booster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ss.booster.AppTestCase;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.home.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import app.event.EventMessage;
import app.state.AppState;
import app.vpn2.VpnController;
import host.Host;
import prisazo.Prisazo;

/** The service registers the device, saves the token, starts the VPN module and posts 3044. */
public class ServiceStartJobTest extends AppTestCase {

    @Test
    public void serviceStartRegistersTheDeviceAndInitialisesTheVpnModule() {
        startMain();
        // These three finish at different times, so the wait needs all of them: the startUp
        // request, the gateway link and the trial info.
        assertTrue(host.runUntil(5000, () -> !server.requests("/user/startUp").isEmpty()
                && Prisazo.isGatewayConnect() && AppState.trialInfo != null));

        UserInfoBean user = VpnController.getUserInfo();
        assertEquals(1, server.requests("/device/entrance").size());
        // The token sent to /user/startUp must equal the one kept in the user info.
        assertEquals(server.requests("/user/startUp").get(0).get("utoken").getAsString(), user.getUtoken());
        assertTrue(user.getUid() > 0);
        assertTrue(AppState.trialFlag);
        // 3044 is read back as a sticky event, so it can still be seen after it was posted.
        assertEquals(3044, EventBus.getDefault().getStickyEvent(EventMessage.class).code);
    }

    @Test
    public void failedInitShowsErrorDialogWhoseRetryStartsTheServiceAgainAndExitLeaves() {
        // A 500 from entrance makes init fail, so the error dialog shows and no user info is kept.
        server.answer("/device/entrance", 500, "server busy", null);
        MainActivity main = startMain();
        assertTrue(host.runUntil(5000, () -> main.errorDialog != null && main.errorDialog.isShowing()));
        assertNull(VpnController.getUserInfo());

        // Set before the retry so that the second entrance call succeeds.
        server.answer("/device/entrance", 0, null, null);
        Host.find("error_tv_confirm").performClick();
        assertTrue(host.runUntil(5000, () -> !main.errorDialog.isShowing()));
        // Exactly two entrance calls: the retry started the service once more.
        assertEquals(2, server.requests("/device/entrance").size());
        assertNotNull(VpnController.getUserInfo());

        server.answer("/device/entrance", 500, "server busy", null);
        // Starting the service with CODE_INIT_SERVICE runs init again; the renewed 500 brings the
        // dialog back.
        main.startService(new Intent(main, OwnerVpnManagerService.class)
                .putExtra(OwnerVpnManagerService.KEY_VPN_STATUS, OwnerVpnManagerService.CODE_INIT_SERVICE));
        assertTrue(host.runUntil(5000, () -> main.errorDialog.isShowing()));
        Host.find("error_tv_cancel").performClick();
        // Cancel ends the main screen instead of retrying.
        assertTrue(main.isFinishing());
    }
}
