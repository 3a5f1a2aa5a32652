/*
 * Checks what the main screen does once the service posts 3044. It saves the tab, pay and area
 * configs, caches the speed-test page and uploads package states and the APK signature. It also
 * loads the code messages and shows the update dialog, the IM message dialog and the tab badge.
 * The second test starts the service before any main screen exists and shows that a main screen
 * made afterwards still gets its bootstrap, with 3044 held as a sticky event.
 */
package com.ss.booster.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.view.View;

import com.ss.booster.AppTestCase;
import com.ss.booster.service.OwnerVpnManagerService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

import java.io.File;
import java.security.MessageDigest;

import app.boost.prefs.BoosterPrefs;
import app.event.EventMessage;
import app.state.AppState;
import app.ui.popup.action.DialogManager;
import cn.mk.booster.pro.R;
import host.Host;

/** The main screen's bootstrap on the service's 3044. */
public class MainBootstrapJobTest extends AppTestCase {

    @Test
    public void bootstrapStoresTheConfigsAndShowsImMessageAndUpdate() throws Exception {
        pastLaunch();
        // a saved bar whose Mine tab carries the message badge (extType 1001)
        BoosterPrefs.kv.putString("SP_TAB_CONFIG", "{\"list\":[{\"content\":\"Boost\",\"target\":\"9001\"},"
                + "{\"content\":\"Mine\",\"target\":\"9003\",\"extType\":1001}]}");
        // the certificate the installed package is signed with
        Signature cert = new Signature("3082010a0282010100b4c5d6e7f8091a2b3c4d5e6f");
        // Shadow makes the SigningInfo, and its shadow is given the single certificate.
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[] {cert});
        // Placed on the app's own package info, so the bootstrap reads this certificate as the
        // APK's signature.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).signingInfo = signing;
        MainActivity main = startMain();
        File page = new File(main.getCacheDir(), "mk_html/mk-speedTest.html");
        // These arrive at different times, so one wait covers the update dialog, the cached page,
        // the package upload, the code messages and the IM dialog.
        assertTrue(host.runUntil(8000, () -> Host.find("update_tv_confirm") != null && page.length() > 0
                && !server.requests("/device/uploadPkgInstall").isEmpty() && AppState.codeMessages != null
                && DialogManager.getInstance().imMessageDialog != null));

        // The saved tab config is replaced by one that names the Mine tab's icon file.
        assertTrue(BoosterPrefs.kv.getString("SP_TAB_CONFIG", "").contains("tab-mine.png"));
        assertEquals("https://cdn.app.example/mk_html/mk-pay2.html", BoosterPrefs.kv.getString("SP_PAY_URL", ""));
        assertEquals("Premium plans are 20% off this week.", Host.text("proxy_tv_discount"));
        // The area from the server is saved, then read back through its toString.
        assertEquals("AreaInfoBean{ip='127.0.0.1', area='Local network', city='Loopback', province='Test'}",
                BoosterPrefs.getInstance().getCurAreaInfo().toString());
        // Index 1 of the loaded code messages is MK_FIRST_OPEN.
        assertEquals("MK_FIRST_OPEN", AppState.codeMessages.get(1));
        // The signature sent to addDeviceExtend is the certificate's SHA-1 in the format sha1()
        // builds.
        assertEquals(sha1(cert), server.requests("/device/addDeviceExtend").get(0).get("apkSign").getAsString());
        assertEquals("Welcome to Booster! Reply here if you need help.",
                DialogManager.getInstance().imMessageDialog.contentText.getText().toString());
        // the dot of the Mine tab, the one whose bar entry asked for it
        assertEquals(View.GONE, main.bottomRecyclerView.getChildAt(0).findViewById(R.id.home_iv_notice).getVisibility());
        // Only the tab whose saved entry has extType 1001 shows the dot.
        assertEquals(View.VISIBLE, main.bottomRecyclerView.getChildAt(1).findViewById(R.id.home_iv_notice).getVisibility());
    }

    @Test
    public void mainScreenMadeAfterTheServicePostedGetsItsBootstrap() {
        pastLaunch();
        // No main screen exists yet when the service starts and posts 3044.
        Host.app().startService(new Intent(Host.app(), OwnerVpnManagerService.class));
        assertTrue(host.runUntil(5000, () -> EventBus.getDefault().getStickyEvent(EventMessage.class) != null));
        host.launch(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        // the main screen's own requests, and the proxy (124) and mine (126) banners of its tabs
        assertTrue(host.runUntil(5000, () -> server.requests("/banner/getBannerList").size() == 2
                && server.requests("/config/getTabList").size() == 1));
        // The proxy tab's action view shows that the tabs were built.
        assertNotNull(Host.find("proxy_tv_action"));
    }

    /** SHA-1 of the certificate as colon-separated upper-case hex. */
    private static String sha1(Signature cert) throws Exception {
        // Each digest byte becomes two upper-case hex digits, with a colon before every pair but
        // the first: bytes 0x0A and 0xFF give 0A:FF.
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.toByteArray())) {
            hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
