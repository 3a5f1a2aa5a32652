/*
 * Opens DebugInfoActivity directly and checks its text dump, the report of that dump, the
 * clipboard copy, and the debug-mode button that a pay mode of 100 makes visible. The second test
 * moves the main looper ahead so the delayed restart runs. It then checks that the launcher screen
 * came up and that the process was marked killed.
 */
package com.ss.booster.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import app.boost.prefs.BoosterPrefs;
import app.vpn2.VpnConfig;
import host.Host;

/** The debug screen's dump, its copy and the debug mode switch. */
public class DebugInfoJobTest extends AppTestCase {

    private DebugInfoActivity open() {
        return host.launch(DebugInfoActivity.class, new Intent(Host.app(), DebugInfoActivity.class));
    }

    @Test
    public void dumpShowsAppDeviceAndUserAndIsCopied() {
        startMain();
        // The dump holds the uid, so the user info must be saved before the screen opens.
        assertTrue(host.runUntil(8000, () -> BoosterPrefs.getInstance().getCurUserInfo() != null));
        DebugInfoActivity debug = open();
        String info = debug.infoText.getText().toString();
        assertTrue(info.contains("软件版本名: 1.0.0\n"));
        assertTrue(info.contains("uid: " + BoosterPrefs.getInstance().getCurUserInfo().getUid() + "\n"));
        // The signing certificate's MD5 appears as 16 colon-joined upper-case hex pairs inside
        // brackets.
        assertTrue(info.matches("(?s).*签名MD5: \\[([0-9A-F]{2}:){15}[0-9A-F]{2}\\].*"));
        assertEquals(View.INVISIBLE, debug.modeButton.getVisibility());
        host.run(300);
        // The whole dump is reported as the MK_DEBUG_INFO label, and the short run lets that
        // report go out.
        assertTrue(server.reports("MK_DEBUG_INFO").stream().anyMatch(p -> p.get("label").getAsString().equals(info)));

        debug.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) debug.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the full dump, as shown, into the clip's first item.
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void debugChannelSwitchesDebugModeOnAndRestarts() {
        // Set before opening, so the screen sees this mode when it sets the button's visibility.
        VpnConfig.payMode = "100";
        DebugInfoActivity debug = open();
        assertEquals(View.VISIBLE, debug.modeButton.getVisibility());
        debug.modeButton.performClick();
        // The switch is saved as JSON under SP_DEBUG_CONFIG.
        assertEquals("{\"debugMode\":true}", BoosterPrefs.kv.getString("SP_DEBUG_CONFIG", ""));
        // the restart, 3 s later: the launcher screen again and the process ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Turns the pending start request into a launched activity so host.top() can be checked.
        host.startRequested();
        assertTrue(host.top() instanceof SplashActivity);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
