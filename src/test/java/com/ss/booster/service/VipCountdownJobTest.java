package com.ss.booster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ss.booster.AppTestCase;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import app.vpn2.VpnController;
import cn.mk.booster.pro.R;
import host.Host;

/** The VIP countdown (OwnerTimeService, 3061) and the VIP labels of a paid account, Proxy and Mine tabs. */
public class VipCountdownJobTest extends AppTestCase {

    /** 1 day, 2 hours and 3.5 minutes. */
    private static final long LEFT = ((24 + 2) * 60 + 3) * 60_000L + 30_000L;

    @Test
    public void paidAccountShowsItsVipLabelsAndTheTimeLeftCountsDown() {
        ready();
        Events events = events();
        // The backend stand-in's accounts are all unpaid: here the test pays. From now on the
        // backend's user info for this session is a VIP's, with LEFT until its expiry.
        JsonObject paid = new Gson().toJsonTree(VpnController.getUserInfo()).getAsJsonObject();
        paid.addProperty("isvip", 1);
        paid.addProperty("vipStatus", 1);
        paid.addProperty("vipExpire", "2031-03-04");
        paid.addProperty("serverTimestamp", 1_900_000_000_000L);
        paid.addProperty("vipExpireTimestamp", 1_900_000_000_000L + LEFT);
        server.answer("/device/getBaseInfo", 200, "success", paid);

        // the VIP card's pay page says the order is paid (2005), and the user comes back
        Host.find("proxy_tv_vip_action").performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));
        Host.callPage(Host.webView(), "android", "callAndroid", "2005", "");
        host.top().finish();
        assertTrue(host.runUntil(5000, () -> string(R.string.str_vip).equals(Host.text("proxy_tv_vip_state"))));
        assertEquals(string(R.string.str_action_vip_renew), Host.text("proxy_tv_vip_action"));
        // minutes round up
        assertEquals("VIP time left: 1d 2h 4m", Host.text("proxy_tv_vip_desc"));

        // a minute on, the countdown has posted the next minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("VIP time left: 1d 2h 3m", Host.text("proxy_tv_vip_desc"));
        assertEquals(2, Collections.frequency(events.codes, 3061));

        Host.tap(Host.find("home_tv_title", 1));
        host.run(200);
        assertEquals("VIP until 2031-03-04", Host.text("mine_tv_expire"));
    }
}
