/*
 * Exercises the Proxy tab after ready(): the VIP card's text and action for a free user or an
 * offered trial, the super-mode switch, line choice from the web line page, the banner, float menu
 * and discount strip, and the two VPN notifications. Backend answers are changed with
 * server.putData before ready, so the tab loads them, and outgoing requests are checked through
 * server.requests. The VPN is started with tapSwitch and observed through ShadowVpnServiceBuilder.
 * Notifications are read by inflating their RemoteViews with shown.
 */
package com.ss.booster.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.web.OwnerBrowserActivity;
import com.zendevex.lib.vpn.service.MKVpnService;

import org.junit.Test;

import app.boost.prefs.BoosterPrefs;
import app.state.AppState;
import cn.mk.booster.pro.R;
import host.Host;
import host.shadows.ShadowVpnServiceBuilder;

/** The Proxy tab around the switch: the VIP card, super mode, the line, the banner, float menu and discount strip, notifications. */
public class ProxyFragmentJobTest extends AppTestCase {

    /** The URL of the web page just opened, which is then closed. */
    private String openedPage() {
        // Waits for the in-app browser, reads its URL extra and finishes it, so the next tap
        // starts from the Proxy tab again.
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));
        String url = host.top().getIntent().getStringExtra("URL");
        host.top().finish();
        host.run(200);
        return url;
    }

    @Test
    public void vipCardOfAFreeUserOpensThePayPage() {
        ready();
        // The action label is awaited because the VIP state arrives asynchronously.
        assertTrue(host.runUntil(3000, () -> string(R.string.str_action_vip_upgrade).equals(Host.text("proxy_tv_vip_action"))));
        assertEquals(string(R.string.str_vip_free), Host.text("proxy_tv_vip_state"));
        assertEquals(string(R.string.str_vip_free_no_trial_tip), Host.text("proxy_tv_vip_desc"));
        Host.find("proxy_tv_vip_action").performClick();
        // The pay page is whatever URL the app stored under "SP_PAY_URL".
        assertEquals(BoosterPrefs.kv.getString("SP_PAY_URL", ""), openedPage());
    }

    @Test
    public void offeredTrialOpensItsDialogWhoseClaimTheBackendRefuses() {
        // A trial with authority 1 and id 7 turns the action into the receive button, and the
        // backend then refuses the claim with a "no trial" message.
        server.putData("trial", JsonParser.parseString("{\"authority\":1,\"url\":\"\",\"id\":7}"));
        ready();
        assertTrue(host.runUntil(3000, () -> string(R.string.str_action_vip_receive).equals(Host.text("proxy_tv_vip_action"))));
        assertEquals(string(R.string.str_vip_free_tip), Host.text("proxy_tv_vip_desc"));
        Host.find("proxy_tv_vip_action").performClick();
        assertTrue(host.runUntil(3000, () -> Host.find("trial_tv_receive") != null));
        Host.find("trial_tv_receive").performClick();
        assertTrue(host.runUntil(3000, () -> Host.lastToast() != null && Host.lastToast().contains("no trial")));
        // The claim sends the trial's id, and AppState still holds authority 1 after the refusal.
        assertEquals(7, server.requests("/account/vipTrial").get(0).get("id").getAsInt());
        assertEquals(1, AppState.trialInfo.getAuthority());
    }

    @Test
    public void superModeSwitchAppliesToTheNextStartAndRestartsARunningVpn() {
        ready();
        // Turning super mode on while stopped only saves the setting and swaps the icon; no list
        // request follows within 600 ms.
        Host.find("proxy_iv_switch").performClick();
        assertTrue(BoosterPrefs.getInstance().isSuperModeEnabled());
        assertEquals(R.drawable.icon_proxy_switch_on,
                shadowOf(((ImageView) Host.find("proxy_iv_switch")).getDrawable()).getCreatedFromResId());
        host.run(600);
        assertTrue(server.requests("/bigAir/plug/bigAirList").isEmpty());
        tapSwitch(R.string.str_proxy_global_running);
        // The next start asks for the line list with tunMode 2 and shows the super label.
        assertEquals(2, server.requests("/bigAir/plug/bigAirList").get(0).get("tunMode").getAsInt());
        assertEquals("Super boost on", Host.text("global_tv_super"));
        // Switching super mode off while running restarts the VPN: a second list request with
        // tunMode 1, and the super label is gone.
        Host.find("proxy_iv_switch").performClick();
        assertTrue(host.runUntil(5000, () -> server.requests("/bigAir/plug/bigAirList").size() == 2
                && string(R.string.str_proxy_global_running).equals(Host.text("global_tv_launch_status"))));
        assertEquals(1, server.requests("/bigAir/plug/bigAirList").get(1).get("tunMode").getAsInt());
        assertNull(Host.find("global_tv_super"));
    }

    @Test
    public void lineRowOpensTheLinePageWhoseChoiceReconnectsOnTheNewLine() {
        ready();
        tapSwitch(R.string.str_proxy_global_running);
        // Before any choice, the line row shows "Auto".
        assertEquals("Auto", Host.text("proxy_tv_cur_line"));
        Host.find("proxy_route_root").performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));
        OwnerBrowserActivity page = (OwnerBrowserActivity) host.top();
        assertEquals("https://cdn.app.example/html/speed-list.html", page.getIntent().getStringExtra("URL"));
        // the page's choice (JS 8004)
        page.bridge.jsBridge.callAndroid("8004", "{\"lineId\":2,\"lineName\":\"Tokyo\",\"lineStatus\":3}");
        assertTrue(host.runUntil(5000, () -> server.requests("/bigAir/plug/bigAirList").size() == 2
                && ShadowVpnServiceBuilder.established().dnsServers.contains("1.1.1.1")));
        // The choice is also reported to setCurrLine with lineId 2.
        assertEquals(2, server.requests("/setCurrLine").get(0).get("lineId").getAsInt());
        assertEquals("Tokyo", Host.text("proxy_tv_cur_line"));
        assertEquals(string(R.string.str_cur_line_crowded), Host.text("proxy_tv_signal_status"));
    }

    @Test
    public void bannerFloatMenuAndDiscountStrip() {
        ready();
        assertTrue(host.runUntil(3000, () -> Host.find("proxy_banner") != null && Host.find("proxy_rv_float") != null
                && Host.find("proxy_ll_discount") != null));
        assertEquals("Premium plans are 20% off this week.", Host.text("proxy_tv_discount"));
        ((View) Host.find("proxy_iv_banner").getParent()).performClick();
        assertEquals("https://cdn.app.example/mk_html/mk-pay2.html", openedPage());
        ((RecyclerView) Host.find("proxy_rv_float")).getChildAt(0).performClick();
        assertEquals("https://cdn.app.example/mk_html/mk-contact.html", openedPage());
        Host.find("proxy_iv_discount_close").performClick();
        // Closing the strip removes both the strip and its top image.
        assertTrue(Host.find("proxy_ll_discount") == null && Host.find("proxy_iv_discount_top") == null);
    }

    @Test
    public void floatRowOfABadPictureReusedForAGoodOneShows() {
        // Builds 30 float rows where only row 0 has the bad picture path "float.png" and the rest
        // share one full picture URL.
        JsonArray items = new JsonArray();
        for (int i = 0; i < 30; i++) {
            items.add(JsonParser.parseString("{\"funType\":\"service\",\"type\":2,\"target\":\"https://cdn.app.example/mk_html/mk-contact.html\","
                    + "\"picUrl\":\"" + (i == 0 ? "float.png" : "https://cdn.app.example/img/float-service.png") + "\"}"));
        }
        JsonObject bar = new JsonObject();
        bar.add("barItems", items);
        server.putData("float_bar", bar);
        ready();
        assertTrue(host.runUntil(3000, () -> Host.find("proxy_rv_float") != null));
        RecyclerView floats = (RecyclerView) Host.find("proxy_rv_float");
        // scrolled down the list, the first (hidden) row's view is reused for the good ones below
        for (int step = 0; step < 30; step++) {
            floats.scrollBy(0, 100);
            for (int i = 0; i < floats.getChildCount(); i++) {
                View row = floats.getChildAt(i);
                if (floats.getChildAdapterPosition(row) > 0) assertEquals(View.VISIBLE, row.getVisibility());
            }
        }
    }

    @Test
    public void speedNotificationShowsTheTunnelsTrafficAndOpensTheApp() throws Exception {
        ready();
        tapSwitch(R.string.str_proxy_global_running);
        // The 2048 bytes sent through the tunnel show as "Up 2.0 KB/s", since 2048 / 1024 = 2.0
        // KB.
        ShadowVpnServiceBuilder.established().send(new byte[2048]);
        NotificationManager manager = Host.app().getSystemService(NotificationManager.class);
        // Notification id 11 is the speed notification; the disconnect one uses id 10.
        assertTrue(host.runUntil(3000, () -> shadowOf(manager).getNotification(11) != null
                && shown(shadowOf(manager).getNotification(11), R.id.notification_tv_speed_upload).equals("Up 2.0 KB/s")));
        Notification notification = shadowOf(manager).getNotification(11);
        assertEquals("default", notification.getChannelId());
        // The duration is whole seconds with an "s" suffix, for example "3s".
        assertTrue(shown(notification, R.id.notification_tv_duration).matches("\\d+s"));
        // Clicking rl_content in the inflated view fires its pending intent, which starts
        // MainActivity.
        notification.contentView.apply(Host.app(), null).findViewById(R.id.rl_content).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        // Stopping the VPN sets the status text back to the default string.
        Host.find("global_cl_launch").performClick();
        assertTrue(host.runUntil(3000, () -> shown(shadowOf(manager).getNotification(11), R.id.notification_tv_speed_status)
                .equals(string(R.string.notification_default_status))));
    }

    @Test
    public void revokedTunnelPostsTheReconnectNotificationOnAChannel() {
        ready();
        tapSwitch(R.string.str_proxy_global_running);
        // another VPN app takes over: the system revokes this one
        ((MKVpnService) host.findService(MKVpnService.class.getName())).onRevoke();
        // The revoke is called directly, as the system would call it.
        NotificationManager manager = Host.app().getSystemService(NotificationManager.class);
        assertTrue(host.runUntil(3000, () -> shadowOf(manager).getNotification(10) != null));
        Notification notification = shadowOf(manager).getNotification(10);
        assertEquals(string(R.string.str_disconnect), notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel must exist because on Android 8 and later a notification posted to an
        // unknown channel is not shown.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    /**
     * Inflates the notification's RemoteViews with no parent and reads the TextView with the given
     * id; each call inflates a fresh view, so it reflects the notification's latest content.
     */
    private static String shown(Notification notification, int id) {
        View view = notification.contentView.apply(Host.app(), null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
