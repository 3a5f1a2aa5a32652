/*
 * Drives the App boost tab, where each tapped app joins a per-app tunnel, against the server and
 * VPN shadows on a fixed screen size. appTab() opens the tab, tapRow taps a row by its shown name,
 * boosting() waits for that row to show the stop label, and tunFor() waits for an open tunnel
 * whose allowed apps match exactly and whose engine state is 1. The tests then check the session
 * and speed-log requests the server received, the dialogs that were shown, and what carries over
 * into a later MainActivity.
 */
package com.ss.booster.ui.proxy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.web.OwnerBrowserActivity;
import com.zendevex.lib.vpn.service.MKVpnService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.applist.AppListManager;
import cn.mk.booster.pro.R;
import host.Host;
import host.shadows.ShadowPrisazo;
import host.shadows.ShadowVpnServiceBuilder;
import host.shadows.ShadowVpnServiceBuilder.Tun;

/** The App boost tab: the list, a toggle, a removal; the tap while global boost runs; 3016. */
@Config(qualifiers = "w411dp-h891dp")
public class ProxyVideoJobTest extends AppTestCase {
    /**
     * Package names of two listed apps, used where tunnel and session data are checked; rows
     * themselves are matched by their shown names.
     */
    private static final String YOUTUBE = "com.google.android.youtube";
    private static final String SPOTIFY = "com.spotify.music";

    private static void tapRow(String name) {
        // The row index is the position of the name among the name labels, so it follows the list
        // order at the moment of the tap, which changes when a tapped app moves to the top.
        Host.tap(Host.find("con_item_speed", Host.texts("speed_tv_app_name").indexOf(name)));
    }

    /** Waits until the app's row shows it boosting (the service reported the tunnel up). */
    private void boosting(String name) {
        // The stop label is read once, but the row is looked up again on every poll because rows
        // can reorder while the test waits.
        String stop = Host.app().getString(R.string.str_stop_name);
        assertTrue(host.runUntil(3000, () -> Host.texts("speed_tv_app_name").contains(name)
                && stop.equals(((TextView) Host.find("speed_cl_root", Host.texts("speed_tv_app_name").indexOf(name))
                .findViewById(R.id.speed_tv_app_state)).getText().toString())));
    }

    /** Waits for a tunnel that lets exactly these apps in, reported up to the gateway. */
    private Tun tunFor(String... packages) {
        // The apps are compared as sets, so their order in allowedApps does not matter, and a
        // closed tunnel left from a restart never counts.
        List<String> wanted = Arrays.asList(packages);
        assertTrue(host.runUntil(5000, () -> ShadowVpnServiceBuilder.established() != null
                && !ShadowVpnServiceBuilder.established().isClosed()
                && new HashSet<>(ShadowVpnServiceBuilder.established().allowedApps).equals(new HashSet<>(wanted))
                && ShadowPrisazo.vpnState() == 1));
        return ShadowVpnServiceBuilder.established();
    }

    @Test
    public void listShowsBundledThenServerAppsThatAreInstalledUnderItsAdvert() {
        appTab();
        assertEquals(Arrays.asList("YouTube", "Spotify", "Telegram"), Host.texts("speed_tv_app_name"));
        // The advert item in the list opens the pay page in the in-app browser.
        Host.find("item_iv_ad").performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));
        assertEquals("https://cdn.app.example/mk_html/mk-pay2.html", host.top().getIntent().getStringExtra("URL"));
    }

    @Test
    public void tappedAppsRunThroughTheTunnelAndTheLastOffStopsItUploadsAndAsksTheSurvey() {
        appTab();
        // The time is taken before the first tap so that the later speedTime can be bounded by the
        // real time elapsed since then.
        long firstTap = SystemClock.elapsedRealtime();
        tapRow("YouTube");
        Tun tun = tunFor(YOUTUBE);
        // In per-app mode the engine's proxy config holds the package name under "ip".
        assertEquals(YOUTUBE, ShadowPrisazo.proxyConfig().get("ip"));
        JsonObject session = server.requests("/bigAir/plug/bigAirList").get(0);
        assertEquals("2", session.get("speedMode").getAsString());
        // The package list is sent as each package followed by "|", so a single app gives
        // "package|".
        assertEquals(YOUTUBE + "|", session.get("packageName").getAsString());
        boosting("YouTube");

        // a second app restarts the tunnel with both; each app off restarts it without that app
        tapRow("Spotify");
        tunFor(SPOTIFY, YOUTUBE);
        boosting("Spotify");
        // Adding an app closes the first tunnel rather than changing it in place.
        assertTrue(tun.isClosed());
        // The newest boosted app is moved to the top of the list.
        assertEquals(Arrays.asList("Spotify", "YouTube"), Host.texts("speed_tv_app_name").subList(0, 2));
        tapRow("YouTube");
        tunFor(SPOTIFY);
        tapRow("Spotify");
        // With no app left, the tunnel is closed and not restarted.
        assertTrue(host.runUntil(3000, () -> ShadowVpnServiceBuilder.established().isClosed()));
        assertFalse(ShadowPrisazo.isProxyRunning());
        // one start (no time) and one stop of the app session
        assertTrue(host.runUntil(3000, () -> server.requests("/device/accountSpeedInfoLog").size() == 2));
        List<JsonObject> logs = server.requests("/device/accountSpeedInfoLog");
        JsonObject last = logs.get(1);
        assertEquals("2", last.get("speedMode").getAsString());
        // measured from the first app's tap
        long time = last.get("speedTime").getAsLong();
        // The logged time must be positive and no longer than the real time since the first tap.
        assertTrue(time > 0 && time <= SystemClock.elapsedRealtime() - firstTap);

        // The survey shows after the stop; the loop picks the option carrying the satisfied label
        // instead of a fixed position.
        assertTrue(host.runUntil(4000, () -> Host.find("survey_tv_evaluate1") != null));
        String satisfied = Host.app().getString(R.string.dialog_tv_satisfied);
        for (int i = 1; i <= 3; i++) {
            if (satisfied.equals(Host.text("survey_tv_evaluate" + i))) Host.find("survey_tv_evaluate" + i).performClick();
        }
        // The satisfied answer is reported as MK_PROXY_FEELING with group "3".
        assertTrue(host.runUntil(3000, () -> server.reports("MK_PROXY_FEELING").stream().anyMatch(p ->
                p.get("group").getAsString().equals("3"))));
    }

    @Test
    public void longPressRemovesTheAppAfterConfirmAndALaterScreenKeepsItOut() {
        appTab();
        // A long press asks for confirmation, and cancelling it keeps all three rows.
        Host.find("speed_cl_root", Host.texts("speed_tv_app_name").indexOf("Spotify")).performLongClick();
        assertEquals(Host.app().getString(R.string.str_speed_app_proxy_remove), Host.text("choose_tv_content"));
        Host.find("choose_tv_cancel").performClick();
        assertEquals(3, Host.texts("speed_tv_app_name").size());
        Host.find("speed_cl_root", Host.texts("speed_tv_app_name").indexOf("Spotify")).performLongClick();
        Host.find("choose_tv_confirm").performClick();
        assertTrue(host.runUntil(2000, () -> Host.texts("speed_tv_app_name").equals(Arrays.asList("YouTube", "Telegram"))));

        // A fresh MainActivity loads the list again on its second proxy tab, and the removed app
        // stays out.
        host.top().finish();
        host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.tap(Host.find("proxy_tv_tab", 1));
        host.run(1500);
        assertEquals(Arrays.asList("YouTube", "Telegram"), Host.texts("speed_tv_app_name"));
    }

    @Test
    public void aRevokeWhileNoMainScreenIsUpResetsTheNextOne() {
        appTab();
        tapRow("YouTube");
        tunFor(YOUTUBE);
        // the system takes the main screen down, then another app's VPN takes over
        host.top().finish();
        host.run(300);
        ((MKVpnService) host.findService(MKVpnService.class.getName())).onRevoke();
        host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.tap(Host.find("proxy_tv_tab", 1));
        host.run(1000);
        // The row of the new screen shows the boost label again, so it took the reset.
        assertEquals(Host.app().getString(R.string.str_speed_name), Host.text("speed_tv_app_state"));
        // the new screen's App boost tab took the reset without an error in its handler
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.msg.startsWith("Could not dispatch")));
    }

    @Test
    public void rowsShowTheIconsCachedForTheirApps() {
        appTab();
        AppListManager apps = AppListManager.getInstance();
        // The icon cache fills later than the list, so the test polls for it.
        assertTrue(host.runUntil(3000, () -> apps.iconCache.containsKey(SPOTIFY)));
        // the tapped app moves to the top and every row is bound again
        tapRow("YouTube");
        boosting("YouTube");
        int spotify = Host.texts("speed_tv_app_name").indexOf("Spotify");
        // assertSame proves the rebound row shows the cached drawable object itself, not a newly
        // loaded one.
        assertSame(apps.iconCache.get(SPOTIFY), ((ImageView) Host.find("speed_iv_app_icon", spotify)).getDrawable());
    }

    @Test
    public void tapWhileGlobalBoostRunsAsksThenSwitchesToTheApp() {
        appTab();
        // Global boost is started first so that the app tap meets it running.
        Host.find("global_cl_launch").performClick();
        assertTrue(host.runUntil(5000, () -> Host.app().getString(R.string.str_proxy_global_running)
                .equals(Host.text("global_tv_launch_status"))));
        tapRow("YouTube");
        // Tapping an app while global boost runs asks before switching.
        assertEquals(Host.app().getString(R.string.str_stop_global_to_app), Host.text("choose_tv_content"));
        Host.find("choose_tv_confirm").performClick();
        tunFor(YOUTUBE);
        // Once confirmed, the global status is back to initial while the app tunnel is up.
        assertEquals(Host.app().getString(R.string.str_proxy_global_initial), Host.text("global_tv_launch_status"));
        // global start, then (sent together, in either order) global stop with its time and app start
        assertTrue(host.runUntil(3000, () -> server.requests("/device/accountSpeedInfoLog").size() == 3));
        List<JsonObject> logs = server.requests("/device/accountSpeedInfoLog");
        assertTrue(logs.stream().anyMatch(l -> l.get("speedMode").getAsString().equals("1") && l.has("speedTime")));
        assertTrue(logs.stream().anyMatch(l -> l.get("speedMode").getAsString().equals("2") && !l.has("speedTime")));
    }

    @Test
    public void refusedConsentResetsTheAppAndIsNotReplayedIntoALaterScreen() {
        appTab();
        // The system asks for consent again and the host denies it.
        host.grantPermissions = false;
        ShadowVpnService.setPrepareResult(new Intent());
        tapRow("YouTube");
        // The refused start still produces two speed-log requests before the row resets.
        assertTrue(host.runUntil(4000, () -> server.requests("/device/accountSpeedInfoLog").size() == 2));
        host.run(300);
        assertEquals(Host.app().getString(R.string.str_speed_name), Host.text("speed_tv_app_state"));

        // A later MainActivity must not replay the refusal: no new log is sent and no tunnel is
        // built.
        host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        host.run(1000);
        assertEquals(2, server.requests("/device/accountSpeedInfoLog").size());
        assertNull(ShadowVpnServiceBuilder.established());
    }
}
