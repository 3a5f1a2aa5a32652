package com.ss.booster.ui.addapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.mk.booster.pro.R;
import host.Host;
import host.shadows.ShadowVpnServiceBuilder;

/** J23: the installed apps, picked and saved into the App boost list. */
@Config(qualifiers = "w411dp-h891dp")
public class ManageAppsJobTest extends AppTestCase {

    /** The App boost tab with three listed apps (bundled and from config/appSeq) and Maps not listed. */
    private void appTab() {
        Host.installApp("com.google.android.youtube", "YouTube");
        Host.installApp("org.telegram.messenger", "Telegram");
        Host.installApp("com.spotify.music", "Spotify");
        Host.installApp("com.google.android.apps.maps", "Maps");
        startMain();
        assertTrue(host.runUntil(8000, () -> Host.find("proxy_tv_action") != null));
        Host.tap(Host.find("proxy_tv_tab", 1));
        assertTrue(host.runUntil(3000, () -> names("speed_tv_app_name").size() == 3));
    }

    private static List<String> names(String id) {
        List<String> names = new ArrayList<>();
        for (View v; (v = Host.find(id, names.size())) != null; ) {
            names.add(((TextView) v).getText().toString());
        }
        return names;
    }

    private void manageApps() {
        Host.find("proxy_cl_edit").performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof ManageAppsActivity && names("tv_app_name").size() == 4));
    }

    private static void tapApp(String name) {
        Host.tap(Host.find("tv_app_name", names("tv_app_name").indexOf(name)));
    }

    private void save() {
        Host.find("cv_add_app").performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof MainActivity));
    }

    @Test
    public void pickedAppsJoinTheListAndUnpickedOnesLeaveIt() {
        appTab();
        manageApps();
        // the listed apps first, each group by name; the app's own package is not offered
        assertEquals(Arrays.asList("Spotify", "Telegram", "YouTube", "Maps"), names("tv_app_name"));
        tapApp("Maps");
        tapApp("Telegram");
        save();
        assertTrue(host.runUntil(2000, () -> names("speed_tv_app_name").equals(Arrays.asList("Maps", "YouTube", "Spotify"))));

        // the next visit shows the saved choice
        manageApps();
        assertEquals(Arrays.asList("Maps", "Spotify", "YouTube", "Telegram"), names("tv_app_name"));
    }

    @Test
    public void aBoostedAppCannotBeUnpicked() {
        appTab();
        Host.tap(Host.find("con_item_speed", 0));
        assertTrue(host.runUntil(5000, () -> ShadowVpnServiceBuilder.established() != null));
        manageApps();
        tapApp("YouTube");
        assertEquals(Host.app().getString(R.string.str_app_vpn_running), Host.lastToast());
        save();
        host.run(500);
        assertEquals("YouTube", names("speed_tv_app_name").get(0));
        assertEquals(Arrays.asList("com.google.android.youtube"), ShadowVpnServiceBuilder.established().allowedApps);
    }
}
