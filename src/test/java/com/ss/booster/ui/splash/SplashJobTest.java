/*
 * Checks the launcher entry. On first run the splash screen shows a consent dialog, goes on to the
 * guide once the user agrees whether or not permissions are granted, and kills the process on
 * cancel; later runs skip the dialog and start the service and main screen. Consent is stored as
 * SP_USER_ACCREDIT in the key-value prefs, which reads 1 after agreeing and 0 otherwise.
 */
package com.ss.booster.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.ss.booster.App;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.guide.StartUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;


import app.boost.prefs.BoosterPrefs;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashJobTest extends AppTestCase {

    private SplashActivity launch() {
        // The launcher intent comes from the package manager, so the test also proves the manifest
        // makes SplashActivity the entry point.
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = host.launch(SplashActivity.class, launcher);
        // A short run lets the splash put up its dialog.
        host.run(200);
        return splash;
    }

    @Test
    public void launcherOpensSplashAfterApp() {
        SplashActivity splash = launch();
        // App.instance already holds the application when the splash runs.
        assertSame(Host.app(), App.instance);
        assertSame(splash, host.top());
        // First run: the consent dialog is up and nothing else is started.
        assertNotNull(Host.find("service_tv_confirm"));
        // No activity has been started while the dialog waits.
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void consentGoesOnToTheGuide() {
        SplashActivity splash = launch();
        // Back on the dialog's window does not close it.
        View popup = Host.find("service_tv_confirm").getRootView();
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(200);
        View confirm = Host.find("service_tv_confirm");
        assertNotNull(confirm);
        confirm.performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof StartUpActivity));
        assertEquals(1, BoosterPrefs.kv.decodeInt("SP_USER_ACCREDIT", 0));
        // Confirming asks for phone-state permission, which the host grants by default.
        assertEquals(PackageManager.PERMISSION_GRANTED, splash.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        // The splash finishes itself after moving on.
        assertTrue(splash.isDestroyed());
    }

    @Test
    public void consentGoesOnWhenPermissionsAreDenied() {
        // Permissions are denied, and the guide must still open.
        host.grantPermissions = false;
        SplashActivity splash = launch();
        Host.find("service_tv_confirm").performClick();
        assertTrue(host.runUntil(3000, () -> host.top() instanceof StartUpActivity));
        assertEquals(PackageManager.PERMISSION_DENIED, splash.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void cancelLeavesTheApp() {
        SplashActivity splash = launch();
        Host.find("service_tv_cancel").performClick();
        assertTrue(splash.isFinishing());
        // Cancel finishes the splash and kills the process, and no consent is stored.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, BoosterPrefs.kv.decodeInt("SP_USER_ACCREDIT", 0));
    }

    @Test
    public void laterRunsStartTheServiceAndMain() {
        // Sets up the state of a later run before launching.
        pastLaunch();
        // A plain launcher intent is used here rather than the one from the package manager.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = host.launch(SplashActivity.class, launcher);
        assertServiceAndMainStarted(splash);
        assertNull(Host.find("service_tv_confirm"));
    }
}
