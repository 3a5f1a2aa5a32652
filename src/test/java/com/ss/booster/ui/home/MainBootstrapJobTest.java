package com.ss.booster.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ss.booster.AppTestCase;
import com.ss.booster.service.OwnerVpnManagerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;

import app.boost.prefs.BoosterPrefs;
import app.event.EventMessage;
import app.state.AppState;
import app.ui.popup.action.DialogManager;
import host.Host;

/** J8: the main screen's bootstrap on the service's 3044. */
public class MainBootstrapJobTest extends AppTestCase {

    @Test
    public void bootstrapStoresTheConfigsAndShowsImMessageAndUpdate() {
        pastLaunch();
        // a saved bar whose Mine tab carries the message badge (extType 1001)
        BoosterPrefs.kv.putString("SP_TAB_CONFIG", "{\"list\":[{\"content\":\"Boost\",\"target\":\"9001\"},"
                + "{\"content\":\"Mine\",\"target\":\"9003\",\"extType\":1001}]}");
        MainActivity main = startMain();
        File page = new File(main.getCacheDir(), "mk_html/mk-speedTest.html");
        assertTrue(host.runUntil(8000, () -> Host.find("update_tv_confirm") != null && page.length() > 0
                && !server.requests("/device/uploadPkgInstall").isEmpty() && AppState.codeMessages != null
                && DialogManager.getInstance().imMessageDialog != null));

        assertTrue(BoosterPrefs.kv.getString("SP_TAB_CONFIG", "").contains("tab-mine.png"));
        assertEquals("https://cdn.app.example/mk_html/mk-pay2.html", BoosterPrefs.kv.getString("SP_PAY_URL", ""));
        assertNotNull(Host.find("proxy_ll_discount"));
        assertNotNull(BoosterPrefs.getInstance().getCurAreaInfo());
        assertEquals("MK_FIRST_OPEN", AppState.codeMessages.get(1));
        assertTrue(server.requests("/device/addDeviceExtend").get(0).has("apkSign"));
        assertTrue(DialogManager.getInstance().imMessageDialog.contentText.getText().toString().startsWith("Welcome"));
        assertNotNull(Host.find("home_iv_notice"));
    }

    @Test
    public void mainScreenMadeAfterTheServicePostedGetsItsBootstrap() {
        pastLaunch();
        Host.app().startService(new Intent(Host.app(), OwnerVpnManagerService.class));
        assertTrue(host.runUntil(5000, () -> EventBus.getDefault().getStickyEvent(EventMessage.class) != null));
        host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        // the main screen's own requests, and the proxy (124) and mine (126) banners of its tabs
        assertTrue(host.runUntil(5000, () -> server.requests("/banner/getBannerList").size() == 2
                && server.requests("/config/getTabList").size() == 1));
        assertNotNull(Host.find("proxy_tv_action"));
    }

    @Test
    public void vpnPermissionAndSurveyEvents() {
        MainActivity main = startMainRegistered();

        Events events = events();
        main.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(events.codes.contains(3016));
        // the user granted the VPN permission
        ShadowVpnService.setPrepareResult(null);
        AppState.selectedRegion = "1";
        main.onActivityResult(2, Activity.RESULT_OK, null);
        assertTrue(host.runUntil(3000, () -> !server.requests("/bigAir/plug/bigAirList").isEmpty()));
        assertEquals("1", server.requests("/bigAir/plug/bigAirList").get(0).get("speedMode").getAsString());

        EventBus.getDefault().post(new EventMessage<>(3050));
        assertTrue(host.runUntil(3000, () -> Host.find("survey_iv_close") != null));
    }
}
