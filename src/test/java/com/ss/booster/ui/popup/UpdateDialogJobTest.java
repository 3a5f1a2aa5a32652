/*
 * Opens About, waits until the update check has filled updateBean, taps the update row and drives
 * the update dialog. Confirming starts the download, and the test waits for the installer intent
 * in host.outside. It then checks the APK in the files dir, the FileProvider URI handed over, the
 * progress bar at 100 and that the dialog is gone. With a forced offer the dialog has no close
 * button and ignores Back, and the About screen finishes once the installer has been started.
 */
package com.ss.booster.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.setting.AboutUsActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.zip.ZipFile;

import host.Host;
import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/** The update dialog downloads the offered APK and hands it to the installer. */
public class UpdateDialogJobTest extends AppTestCase {

    /** The About screen's update row tapped once the stand-in's offer arrived. */
    private AboutUsActivity offer() {
        AboutUsActivity about = host.launch(AboutUsActivity.class, new Intent(Host.app(), AboutUsActivity.class));
        // A non-null updateBean means the offer has arrived; tapping the row earlier would find no
        // offer to show.
        assertTrue(host.runUntil(3000, () -> about.updateBean != null));
        about.updateLayout.performClick();
        host.run(200);
        return about;
    }

    @Test
    public void downloadCompletesAndStartsTheInstaller() throws Exception {
        AboutUsActivity about = offer();
        Host.find("update_tv_confirm").performClick();
        // The progress bar is captured before the download finishes, because the dialog and its
        // views are gone afterwards.
        ZzHorizontalProgressBar progress = (ZzHorizontalProgressBar) Host.find("update_pb_progress");
        assertTrue(host.runUntil(5000, () -> !host.outside.isEmpty()));

        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] apks = about.getFilesDir().listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, apks.length);
        // The URI must come from the "<package>.utilcode.fileprovider" authority, through which
        // the installer reads the file.
        assertEquals(FileProvider.getUriForFile(about, about.getPackageName() + ".utilcode.fileprovider", apks[0]), install.getData());
        // the stand-in's update package, whole
        assertNotNull(new ZipFile(apks[0]).getEntry("stand-in.txt"));
        // Read by reflection because the field is not exposed; 100 means the bar is full.
        assertEquals(100, (int) ReflectionHelpers.getField(progress, "progress"));
        assertNull(Host.find("update_tv_confirm"));
    }

    @Test
    public void forcedUpdateCannotBeClosedAndClosesTheAppAfterTheDownload() {
        JsonObject update = new JsonObject();
        update.addProperty("versionCode", 200);
        update.addProperty("versionName", "2.0.0");
        update.addProperty("forceUpdate", 1);
        update.addProperty("apkUrl", "https://cdn.app.example/download/booster-2.0.0.apk");
        // putData replaces the backend's update answer with a higher version marked forceUpdate 1
        // before the screen asks for it.
        server.putData("update", update);
        AboutUsActivity about = offer();
        assertNull(Host.find("update_iv_cancel"));
        View root = Host.find("update_tv_confirm").getRootView();
        // Both key events are sent because a Back press is delivered on key-up after a matching
        // key-down.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(200);
        assertNotNull(Host.find("update_tv_confirm"));

        Host.find("update_tv_confirm").performClick();
        assertTrue(host.runUntil(5000, () -> !host.outside.isEmpty()));
        // After handing off a forced update, the app closes the screen.
        assertTrue(about.isFinishing());
    }
}
