/*
 * Drives the Proxy tab's global boost switch end to end against the test host's server and VPN
 * shadows. Each test readies the main screen through ready(), flips the switch through tapSwitch,
 * then checks four things: what the server received, the tunnel recorded by
 * ShadowVpnServiceBuilder, the engine state reported by ShadowPrisazo, and the status label read
 * by status(). Any server.answer call must come before ready() so that the session request gets
 * that answer. Consent is steered by host.grantPermissions together with
 * ShadowVpnService.setPrepareResult, where a non-null intent means the system wants the user to
 * agree again.
 */
package com.ss.booster.ui.proxy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.web.OwnerBrowserActivity;
import com.zendevex.lib.vpn.constant.VpnConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import java.util.Arrays;

import app.analytics.AnalyticsHelper;
import app.boost.prefs.BoosterPrefs;
import cn.mk.booster.pro.R;
import host.Host;
import host.shadows.ShadowPrisazo;
import host.shadows.ShadowVpnServiceBuilder;
import host.shadows.ShadowVpnServiceBuilder.Tun;

/** Global start and stop, its failures and refusal, a blacklist session, and the speed-check tip. */
public class ProxyGlobalJobTest extends AppTestCase {

    /**
     * Reads the launch status label by its view id name, so tests compare it against string
     * resources rather than fixed text.
     */
    private static String status() {
        return Host.text("global_tv_launch_status");
    }

    @Test
    public void switchConnectsThroughConsentAndTunnelThenDisconnects() throws Exception {
        ready();
        tapSwitch(R.string.str_proxy_global_running);

        // The first session request of a global start carries speedMode "1"; the App boost tab
        // sends "2" instead.
        assertEquals("1", server.requests("/bigAir/plug/bigAirList").get(0).get("speedMode").getAsString());
        Tun tun = ShadowVpnServiceBuilder.established();
        String localIp = AnalyticsHelper.getLocalIpAddress(Host.app());
        // The tunnel gets a single /32 address, the device's local IP, and a default route over
        // all IPv4, so any app not listed as disallowed is routed into it.
        assertEquals("[" + localIp + "/32]", tun.addresses.toString());
        assertEquals("[0.0.0.0/0]", tun.routes.toString());
        assertEquals("[8.8.8.8]", tun.dnsServers.toString());
        // The app's own package is kept out of its own tunnel.
        assertEquals("[" + Host.app().getPackageName() + "]", tun.disallowedApps.toString());
        assertEquals(7500, tun.mtu);
        assertEquals("Auto", Host.text("proxy_tv_cur_line"));
        // The engine state is 1 while the tunnel is up and goes back to 0 after the stop below.
        assertEquals(1, ShadowPrisazo.vpnState());
        // a packet an app sends into the tunnel reaches the engine
        tun.send(new byte[] {0x45, 0, 0, 20});
        // The packet is handled off the test thread, so the count is polled for up to 2000 ms.
        assertTrue(host.runUntil(2000, () -> ShadowPrisazo.inputPackets() == 1));

        // Tapping again stops the boost; the test waits for the tunnel to close before it checks
        // the engine.
        tapSwitch(R.string.str_proxy_global_initial);
        assertTrue(host.runUntil(2000, tun::isClosed));
        assertFalse(ShadowPrisazo.isProxyRunning());
        assertEquals(0, ShadowPrisazo.vpnState());
        // Only the prefix of the shutdown record kept in the key-value prefs is checked, not its
        // full value.
        assertTrue(BoosterPrefs.kv.getString("SP_PROXY_SHUTDOWN", "").startsWith("2_"));
    }

    @Test
    public void startFailureToastsAndResetsAndRefusedConsentStartsNothing() {
        // a session without proxy servers: the VPN service refuses it (10008)
        server.answer("/bigAir/plug/bigAirList", 200, "success",
                JsonParser.parseString("{\"sessionId\":\"s1\",\"addrs\":\"\",\"packageName\":\"*\"}"));
        ready();
        tapSwitch(R.string.str_proxy_global_loading);
        // After the failed start the status falls back to the initial text within 3 s.
        assertTrue(host.runUntil(3000, () -> string(R.string.str_proxy_global_initial).equals(status())));
        // the Proxy tab's toast, or the main screen's one after it
        assertTrue(Arrays.asList(string(R.string.str_proxy_start_error), string(R.string.str_vpn_speed_error))
                .contains(Host.lastToast()));
        // The failure happened before any tunnel was built.
        assertNull(ShadowVpnServiceBuilder.established());

        server.answer("/bigAir/plug/bigAirList", 0, null, null);
        host.grantPermissions = false;
        // consent was given above; the user takes it back in the system settings
        ShadowVpnService.setPrepareResult(new Intent());
        // Clicks the launch area directly, since no status change is expected this time.
        Host.find("global_cl_launch").performClick();
        host.run(1000);
        assertEquals(string(R.string.str_proxy_global_initial), status());
        // The request count stays at one, so the refused consent stopped the start before a
        // session was asked for.
        assertEquals(1, server.requests("/bigAir/plug/bigAirList").size());
    }

    @Test
    public void sessionWithoutIdToastsAndResets() {
        // An empty sessionId fails the start with the connect-error toast rather than the
        // proxy-start one.
        server.answer("/bigAir/plug/bigAirList", 200, "success", JsonParser.parseString("{\"sessionId\":\"\"}"));
        ready();
        tapSwitch(R.string.str_proxy_global_loading);
        assertTrue(host.runUntil(3000, () -> string(R.string.str_proxy_global_initial).equals(status())));
        assertEquals(string(R.string.to_connect_error), Host.lastToast());
    }

    @Test
    public void consentTakenOverBeforeTheTunnelIsBuiltFailsTheStart() {
        ready();
        Host.find("global_cl_launch").performClick();
        // Waits for the session request so that the consent change lands between the request and
        // the tunnel build.
        assertTrue(host.runUntil(5000, () -> !server.requests("/bigAir/plug/bigAirList").isEmpty()));
        // another VPN app takes the consent over while the session is on its way
        ShadowVpnService.setPrepareResult(new Intent());
        assertTrue(host.runUntil(5000, () -> string(R.string.str_proxy_global_initial).equals(status())));
        assertNull(ShadowVpnServiceBuilder.established());
        // The shared isVpning flag must also be left cleared after the failed start.
        assertFalse(VpnConst.isVpning);
    }

    @Test
    public void blacklistSessionKeepsTheListedAppOutOfTheTunnel() {
        Host.installApp("com.google.android.youtube", "YouTube");
        // With the "&|" prefix, the listed package is added to disallowedApps after the app's own
        // package.
        server.answer("/bigAir/plug/bigAirList", 200, "success", JsonParser.parseString("{\"sessionId\":\"s1\","
                + "\"addrs\":\"edge1.app.example:443\",\"dns\":\"8.8.8.8\",\"packageName\":\"&|com.google.android.youtube\"}"));
        ready();
        tapSwitch(R.string.str_proxy_global_running);
        assertEquals(Arrays.asList(Host.app().getPackageName(), "com.google.android.youtube"),
                ShadowVpnServiceBuilder.established().disallowedApps);
    }

    @Test
    public void speedCheckTipOpensTheSpeedTestOrIsNeverShownAgain() {
        ready();
        tapSwitch(R.string.str_proxy_global_running);
        // The first start shows the speed-check tip, and confirming it opens the speed-test page
        // with type=1 in the in-app browser.
        assertTrue(host.runUntil(3000, () -> Host.find("speed_tv_confirm") != null));
        Host.find("speed_tv_confirm").performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));
        assertEquals("https://cdn.app.example/mk_html/mk-speedTest.html?type=1",
                host.top().getIntent().getStringExtra("URL"));
        host.top().finish();

        // A second start shows the tip again; ticking never-show and cancelling sends the
        // never-notify request.
        tapSwitch(R.string.str_proxy_global_initial);
        tapSwitch(R.string.str_proxy_global_running);
        assertTrue(host.runUntil(3000, () -> Host.find("speed_cb_never_show") != null));
        ((CheckBox) Host.find("speed_cb_never_show")).setChecked(true);
        Host.find("speed_tv_cancel").performClick();
        assertTrue(host.runUntil(3000, () -> !server.requests("/speedCheckNeverNotify").isEmpty()));

        tapSwitch(R.string.str_proxy_global_initial);
        tapSwitch(R.string.str_proxy_global_running);
        // The third start still calls /speedCheck, which makes three calls, and the 500 ms run
        // gives a tip time to show before the test checks that none did.
        assertTrue(host.runUntil(3000, () -> server.requests("/speedCheck").size() == 3));
        host.run(500);
        assertNull(Host.find("speed_tv_content"));
    }
}
