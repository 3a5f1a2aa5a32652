/*
 * Exercises the app picker reached from the proxy tab's edit control: which installed apps it
 * lists and in what order, how picks and unpicks are saved back to the boost list, and that an app
 * whose boost is running cannot be removed. Each visit goes through manageApps, and save returns
 * to the main screen where the boost list is read again.
 */
package com.ss.booster.ui.addapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cn.mk.booster.pro.R;
import host.Host;
import host.shadows.ShadowVpnServiceBuilder;

/** The installed apps, picked and saved into the App boost list. */
@Config(qualifiers = "w411dp-h891dp")
public class ManageAppsJobTest extends AppTestCase {

    private void manageApps() {
        Host.find("proxy_cl_edit").performClick();
        // Waiting for exactly four names makes sure the list has loaded before any tap.
        assertTrue(host.runUntil(3000, () -> host.top() instanceof ManageAppsActivity && Host.texts("tv_app_name").size() == 4));
    }

    private static void tapApp(String name) {
        // Finds the row by the name's position in the list as it is now, since the order changes
        // between visits.
        Host.tap(Host.find("tv_app_name", Host.texts("tv_app_name").indexOf(name)));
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
        assertEquals(Arrays.asList("Spotify", "Telegram", "YouTube", "Maps"), Host.texts("tv_app_name"));
        // Taps toggle: the unlisted app is added and the listed one removed, and the boost list
        // then shows the new pick first.
        tapApp("Maps");
        tapApp("Telegram");
        save();
        assertTrue(host.runUntil(2000, () -> Host.texts("speed_tv_app_name").equals(Arrays.asList("Maps", "YouTube", "Spotify"))));

        // the next visit shows the saved choice
        manageApps();
        // Picked apps lead again, now including the new pick, while the removed app moves to the
        // unpicked group.
        assertEquals(Arrays.asList("Maps", "Spotify", "YouTube", "Telegram"), Host.texts("tv_app_name"));
    }

    @Test
    public void aBoostedAppCannotBeUnpicked() {
        appTab();
        // Starting the first boost item brings up the VPN, and the wait checks that the builder
        // established one.
        Host.tap(Host.find("con_item_speed", 0));
        assertTrue(host.runUntil(5000, () -> ShadowVpnServiceBuilder.established() != null));
        manageApps();
        tapApp("YouTube");
        // Tapping the running app only shows this toast and leaves it picked.
        assertEquals(Host.app().getString(R.string.str_app_vpn_running), Host.lastToast());
        save();
        host.run(500);
        assertEquals("YouTube", Host.texts("speed_tv_app_name").get(0));
        // The VPN still allows just that one package.
        assertEquals(Arrays.asList("com.google.android.youtube"), ShadowVpnServiceBuilder.established().allowedApps);
    }
}
