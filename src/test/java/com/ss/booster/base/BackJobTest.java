/*
 * Tests the back key on the app's last screens. On an idle main screen, the first press shows an
 * exit toast and the second finishes the screen and kills the process. While global boost runs, a
 * second press more than 2 s after the first warns again. A quicker second press moves the task to
 * the back, without finishing the screen or killing the process. On the first run's guide, back
 * finishes the guide and opens main.
 */
package com.ss.booster.base;

import android.os.Process;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.guide.StartUpActivity;
import com.ss.booster.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.mk.booster.pro.R;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back on the app's last screen. */
public class BackJobTest extends AppTestCase {

    @Test
    public void secondBackOnTheLastMainScreenLeaves() {
        MainActivity main = startMain();
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_confirm_exit_app), Host.lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void whileTheVpnRunsASlowSecondBackWarnsAgainAndAQuickOneMovesToTheBack() {
        ready();
        tapSwitch(R.string.str_proxy_global_running);
        MainActivity main = (MainActivity) host.top();
        main.onBackPressed();
        assertEquals(main.getString(R.string.str_confirm_back_desktop), Host.lastToast());
        // the app keeps its 2 s by the wall clock
        host.run(2100);
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backOnTheFirstRunsGuideOpensMain() {
        StartUpActivity guide = firstRunToGuide();
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertTrue(host.runUntil(3000, () -> host.top() instanceof MainActivity));
    }
}
