/*
 * Opens the nickname page after a registered start, with the Mine tab already shown. It then
 * checks that a confirmed name reaches the backend, the cached user info and the Mine header, and
 * that an empty name is refused before any request is sent.
 */
package com.ss.booster.ui.nick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;

import org.junit.Test;

import app.vpn2.VpnController;
import host.Host;

/** A new nickname goes to user/updateUserInfo, the cache and the Mine tab (10002). */
public class UpdateUserNameJobTest extends AppTestCase {

    private UpdateUserNameActivity open() {
        MainActivity main = startMainRegistered();
        // The Mine tab is opened first so that its header exists when the page finishes and the
        // new name can be read back from it.
        main.bottomRecyclerView.getChildAt(1).performClick();
        host.run(100);
        return host.launch(UpdateUserNameActivity.class, new Intent(Host.app(), UpdateUserNameActivity.class));
    }

    @Test
    public void newNameIsSavedAndShownOnTheMineTab() {
        UpdateUserNameActivity page = open();
        int uid = VpnController.getUserInfo().getUid();
        ((TextView) Host.find("nick_edt_new")).setText("Neo");
        Host.find("nick_tv_confirm").performClick();
        // The page finishing marks the end of the request round trip; waiting on it bounds the
        // test at 5000 ms.
        assertTrue(host.runUntil(5000, () -> page.isFinishing()));
        assertEquals("nickname changed", Host.lastToast());
        assertEquals("Neo", server.account(uid).get("nickName").getAsString());
        assertEquals("Neo", VpnController.getUserInfo().getNickName());
        assertEquals("Neo", Host.text("mine_tv_nick"));
    }

    @Test
    public void emptyNameIsRefused() {
        UpdateUserNameActivity page = open();
        Host.find("nick_tv_confirm").performClick();
        host.run(300);
        assertEquals("Please fill in every field", Host.lastToast());
        // No request was made at all, so the empty check runs in the app before the backend is
        // called.
        assertTrue(server.requests("/user/updateUserInfo").isEmpty());
        assertFalse(page.isFinishing());
    }
}
