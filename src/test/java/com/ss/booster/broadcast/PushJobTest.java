package com.ss.booster.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.user.UserInfoActivity;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import app.boost.prefs.BoosterPrefs;
import app.state.AppState;
import host.Host;
import host.shadows.ShadowPrisazo;
import prisazo.Prisazo;

/** The gateway's pushes, through the app's gateway callback, reach the user. */
public class PushJobTest extends AppTestCase {

    /** The main screen with its gateway link open, and My profile opened from the Mine tab. */
    private void onProfile() {
        startMain();
        assertTrue(host.runUntil(8000, () -> AppState.initApp && Prisazo.isGatewayConnect()));
        Host.tap(Host.find("home_tv_title", 1));
        assertTrue(host.runUntil(3000, () -> Host.find("mine_tv_grid_title") != null));
        Host.tap(Host.find("mine_tv_grid_title", 0));
        assertTrue(host.runUntil(3000, () -> host.top() instanceof UserInfoActivity));
    }

    /** Package uploads that sent these install states (the main screen sends its own list too). */
    private long answers(JsonElement states) {
        return server.requests("/device/uploadPkgInstall").stream().filter(r -> states.equals(r.get("pkgNameList"))).count();
    }

    @Test
    public void messagesShowTheirDialogsAndAPackageQueryIsAnswered() {
        Host.installApp("org.telegram.messenger", "Telegram");
        onProfile();

        // a package query: the install state of each listed package goes to the backend once
        JsonElement states = JsonParser.parseString("[{\"pkgName\":\"org.telegram.messenger\",\"status\":1},"
                + "{\"pkgName\":\"com.whatsapp\",\"status\":0}]");
        ShadowPrisazo.push(MessageBroadCast.COMMAND_PKG_INSTALL, 11,
                "{\"pushId\":\"11\",\"pkgNameList\":[\"org.telegram.messenger\",\"com.whatsapp\"]}");
        assertTrue(host.runUntil(3000, () -> answers(states) > 0));
        host.run(500);
        assertEquals(1, answers(states));

        // an offer: confirm opens the pay page
        ShadowPrisazo.push(MessageBroadCast.COMMAND_PAY_MESSAGE, 12, "{\"title\":\"Sale\",\"content\":\"30% off\"}");
        assertTrue(host.runUntil(2000, () -> Host.find("choose_tv_confirm") != null));
        assertEquals("30% off", Host.text("choose_tv_content"));
        Host.tap(Host.find("choose_tv_confirm"));
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));
        assertEquals(BoosterPrefs.kv.getString("SP_PAY_URL", ""), host.top().getIntent().getStringExtra("URL"));

        // a notice: confirm records action 1 and goes to the main screen
        ShadowPrisazo.push(MessageBroadCast.COMMAND_MESSAGE, 13, "{\"title\":\"News\",\"content\":\"Line 5 is back\"}");
        assertTrue(host.runUntil(2000, () -> Host.find("inform_tv_confirm") != null));
        assertEquals("News", Host.text("inform_tv_title"));
        assertEquals("Line 5 is back", Host.text("inform_tv_content"));
        Host.tap(Host.find("inform_tv_confirm"));
        assertTrue(host.runUntil(3000, () -> host.top() instanceof MainActivity));
        assertTrue(host.runUntil(3000, () -> server.reports("MK_CLICK").stream().anyMatch(p ->
                p.get("group").getAsString().equals("1") && p.get("label").getAsString().equals("OwnerBrowserActivity"))));
    }

    @Test
    public void aPushThatCannotBeReadShowsAndSendsNothing() {
        onProfile();
        // the main screen's own package upload has gone
        assertTrue(host.runUntil(3000, () -> !server.requests("/device/uploadPkgInstall").isEmpty()));
        int windows = Host.windows().size();
        int uploads = server.requests("/device/uploadPkgInstall").size();
        ShadowPrisazo.push(MessageBroadCast.COMMAND_MESSAGE, 21, "title: News");
        ShadowPrisazo.push(MessageBroadCast.COMMAND_PAY_MESSAGE, 22, "");
        ShadowPrisazo.push(MessageBroadCast.COMMAND_PKG_INSTALL, 23, "[\"com.whatsapp\"]");
        host.run(1000);
        assertEquals(windows, Host.windows().size());
        assertNull(Host.find("choose_tv_confirm"));
        assertEquals(uploads, server.requests("/device/uploadPkgInstall").size());
    }
}
