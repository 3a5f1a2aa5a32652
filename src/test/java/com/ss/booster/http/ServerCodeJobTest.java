/*
 * Drives the main screen and the About screen against a server that answers the version-update
 * request with code 301, 302 or 303, then checks what the app shows for each. Each test sets
 * server.answer before the screen starts, because the update request goes out while that screen
 * starts up. The two 303 cases differ only in whether trial data with authority 1 was put on the
 * server first: without it the pay page opens, with it the trial dialog appears.
 */
package com.ss.booster.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.setting.AboutUsActivity;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import host.Host;

/** The server's codes 301 (dialog), 302 (message + pay page) and 303 (trial dialog). */
public class ServerCodeJobTest extends AppTestCase {

    /**
     * Update-info endpoint whose reply carries the code under test in every test here.
     */
    private static final String UPDATE = "/version/getVersionUpdateInfo";

    @Test
    public void code301ShowsTheServersDialog() {
        JsonObject dialog = JsonParser.parseString("{\"type\":1,\"title\":\"Coins\","
                + "\"content\":\"You got 10 coins\",\"okBtn\":\"OK\",\"cancelBtn\":\"Later\"}").getAsJsonObject();
        // The dialog body rides as the reply's data with an empty message, and it must be set
        // before startMain sends the update request.
        server.answer(UPDATE, 301, "", dialog);
        startMain();
        assertTrue(host.runUntil(8000, () -> Host.find("dialog_tv_content") != null));
        assertEquals("You got 10 coins", Host.text("dialog_tv_content"));
        assertEquals("Coins", Host.text("dialog_tv_title"));
        // A 301 shows the server's dialog in place of the update dialog, so the update confirm
        // view must be absent.
        assertNull(Host.find("update_tv_confirm"));

        Host.find("dialog_tv_confirm").performClick();
        // The dialog's content view going away proves that confirm dismisses it.
        assertTrue(host.runUntil(2000, () -> Host.find("dialog_tv_content") == null));
    }

    @Test
    public void codes302And303WithoutTrialOpenThePayPage() {
        // No data here: a 302 carries only its message, which the test expects as a toast next to
        // the pay page.
        server.answer(UPDATE, 302, "Boosting is paused for this account", null);
        startMain();
        assertTrue(host.runUntil(8000, () -> host.top() instanceof OwnerBrowserActivity));
        // The reply has no data, so the URL the pay page opens with comes from the app's own
        // settings, not from this answer.
        assertEquals("https://cdn.app.example/mk_html/mk-pay2.html", host.top().getIntent().getStringExtra("URL"));
        assertEquals("Boosting is paused for this account", Host.lastToast());
        // Closing the browser lets host.top() reflect whatever the next 303 opens.
        host.top().finish();

        // the About screen's update check answers 303, and this device has no trial to offer
        server.answer(UPDATE, 303, "Try VIP", null);
        // Opening About sends its own update check, which gets the 303 set just above.
        host.launch(AboutUsActivity.class, new Intent(Host.app(), AboutUsActivity.class));
        assertTrue(host.runUntil(5000, () -> host.top() instanceof OwnerBrowserActivity));
        assertEquals("https://cdn.app.example/mk_html/mk-pay2.html", host.top().getIntent().getStringExtra("URL"));
        assertEquals("Try VIP", Host.lastToast());
        // With no trial data on the server, a 303 ends on the pay page and no trial dialog
        // appears.
        assertNull(Host.find("trial_tv_receive"));
    }

    @Test
    public void code303WithTrialAuthorityShowsTheTrialDialog() {
        // Authority 1 is what turns this 303 into the trial dialog instead of the pay page.
        server.putData("trial", JsonParser.parseString("{\"authority\":1,\"url\":\"\",\"id\":3}"));
        server.answer(UPDATE, 303, "Try VIP", null);
        startMain();
        assertTrue(host.runUntil(8000, () -> Host.find("trial_tv_receive") != null));
        assertTrue(!(host.top() instanceof OwnerBrowserActivity));
    }
}
