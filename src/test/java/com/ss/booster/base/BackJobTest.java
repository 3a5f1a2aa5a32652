package com.ss.booster.base;

import android.content.Intent;
import android.os.Process;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.guide.StartUpActivity;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.splash.SplashActivity;
import com.zendevex.lib.vpn.constant.VpnConst;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import cn.mk.booster.pro.R;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackJobTest extends AppTestCase {

    /** The splash on first run (consent still open) is the app's only screen. */
    private SplashActivity lastSplash() {
        SplashActivity splash = host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        host.run(100);
        return splash;
    }

    @Test
    public void secondBackOnTheLastMainScreenLeaves() {
        SplashActivity splash = lastSplash();
        splash.onBackPressed();
        assertEquals(splash.getString(R.string.str_confirm_exit_app), Host.lastToast());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void slowSecondBackWarnsAgainAndVpnGoesToBackground() {
        SplashActivity splash = lastSplash();
        VpnConst.isVpning = true;
        splash.onBackPressed();
        assertEquals(splash.getString(R.string.str_confirm_back_desktop), Host.lastToast());
        // A second press after more than 2 s only shows the toast again.
        splash.lastBackTime -= 2500;
        splash.onBackPressed();
        assertFalse(shadowOf(splash).isTaskMovedToBack());
        splash.onBackPressed();
        assertTrue(shadowOf(splash).isTaskMovedToBack());
        assertFalse(splash.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backFromAnotherLastScreenOpensMain() {
        StartUpActivity guide = host.launch(StartUpActivity.class, new Intent(Host.app(), StartUpActivity.class));
        guide.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
