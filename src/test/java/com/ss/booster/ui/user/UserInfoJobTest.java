/*
 * Checks the profile screen against the signed-in user cached by VpnController. It covers the
 * nickname, ID and email labels, the rows that open the bind, nickname and sign-in screens,
 * copying a bound email, and the VIP notice that leads an unpaid account to the pay page. open()
 * starts main with a registered user before launching the screen, and tapAndBack visits a screen
 * and returns so each step begins from the profile.
 */
package com.ss.booster.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.ss.booster.AppTestCase;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.email.MailboxBindActivity;
import com.ss.booster.ui.login.SignInActivity;
import com.ss.booster.ui.nick.UpdateUserNameActivity;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import app.vpn2.VpnController;
import host.Host;

/** The profile screen shows the cached user and opens the account screens. */
public class UserInfoJobTest extends AppTestCase {

    private UserInfoActivity open() {
        // Main is started with a registered user first, so a cached user exists when the profile
        // reads it.
        startMainRegistered();
        return host.launch(UserInfoActivity.class, new Intent(Host.app(), UserInfoActivity.class));
    }

    /**
     * Taps a row, waits up to 2 s for the expected screen on top, then closes it and runs briefly
     * so the profile is back on top.
     */
    private void tapAndBack(String row, Class<?> screen) {
        Host.find(row).performClick();
        assertTrue(host.runUntil(2000, () -> screen.isInstance(host.top())));
        host.top().finish();
        host.run(100);
    }

    @Test
    public void showsTheCachedUserOpensTheAccountScreensAndShowsTheNewUserOnReturn() {
        // Adds a second account to the test server; the uid it returns is checked after the
        // switch.
        int uid = server.addAccount("ann@example.com", "secret12", "Ann");
        open();
        UserInfoBean user = VpnController.getUserInfo();
        assertEquals(user.getNickName(), Host.text("profile_tv_nick"));
        assertEquals("ID: " + user.getUid(), Host.text("profile_tv_user_id"));
        // The registered user has no email yet, so the label is empty and the email row opens the
        // bind screen instead of copying.
        assertEquals("", Host.text("profile_tv_email"));

        tapAndBack("profile_ll_email", MailboxBindActivity.class);
        tapAndBack("profile_ll_nick", UpdateUserNameActivity.class);

        // "Change user": signed in with another account, the screen shows it on its return
        Host.find("profile_ll_change_user").performClick();
        assertTrue(host.runUntil(2000, () -> host.top() instanceof SignInActivity));
        ((TextView) Host.find("login_edt_email")).setText("ann@example.com");
        ((TextView) Host.find("login_edt_password")).setText("secret12");
        // login_tv_sign_up acts as the submit button of the sign-in screen.
        Host.find("login_tv_sign_up").performClick();
        // Waits until the profile is back on top and shows the new nickname, which proves it
        // reloads the user on return.
        assertTrue(host.runUntil(5000, () -> host.top() instanceof UserInfoActivity && "Ann".equals(Host.text("profile_tv_nick"))));
        assertEquals("ID: " + uid, Host.text("profile_tv_user_id"));
        assertEquals("ann@example.com", Host.text("profile_tv_email"));
        // a bound email is copied
        Host.find("profile_ll_email").performClick();
        // Once an email is bound, the email row copies it and the profile stays on top.
        assertEquals("ann@example.com", ClipboardUtils.getText().toString());
        assertTrue(host.top() instanceof UserInfoActivity);
        // the new password is set on the bind screen with a code mailed to the email
        tapAndBack("profile_ll_reset_password", MailboxBindActivity.class);
    }

    @Test
    public void grantOfAnUnpaidAccountOffersVipThenThePayPage() {
        open();
        // Grant on an unpaid account shows the VIP notice, and confirming opens the pay URL that
        // VpnController gives.
        Host.find("profile_ll_grant").performClick();
        host.run(100);
        assertTrue(Host.text("inform_tv_content").startsWith("Authorizing other devices is a VIP feature"));
        Host.find("inform_tv_confirm").performClick();
        assertTrue(host.runUntil(2000, () -> host.top() instanceof OwnerBrowserActivity));
        assertEquals(VpnController.getPayUrl(), host.top().getIntent().getStringExtra("URL"));
    }
}
