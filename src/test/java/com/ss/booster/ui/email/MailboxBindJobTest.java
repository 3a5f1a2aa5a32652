/*
 * Binds an email to the signed-in account through MailboxBindActivity; fill() asks the server to
 * send a code, reads it back and completes the form. One test checks the send button's countdown,
 * the result screen and its way back. Another checks that an empty field and a wrong code are
 * refused. The third covers the certificate path: the page finishes with result 4104, closes an
 * open sign-in screen and restarts the gateway link once. open() first starts the main screen with
 * a registered account, so the user info has a uid to look up on the server.
 */
package com.ss.booster.ui.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ss.booster.AppTestCase;
import com.ss.booster.ui.email.result.MailboxBindResultActivity;
import com.ss.booster.ui.login.SignInActivity;

import org.junit.Test;

import java.time.Duration;

import app.vpn2.VpnController;
import host.Host;
import host.server.BackendServer;

/** A code sent to the email binds it; a wrong code or an empty field does not. */
public class MailboxBindJobTest extends AppTestCase {

    private static final String EMAIL = "ann@example.com";

    private MailboxBindActivity open(Intent intent) {
        // A registered account must exist before the bind page opens; the tests read its uid right
        // after.
        startMainRegistered();
        return host.launch(MailboxBindActivity.class, intent);
    }

    /** Sends a code to EMAIL and fills the form with the given code. */
    private void fill(String code) {
        ((TextView) Host.find("email_edt_email")).setText(EMAIL);
        // The code only exists on the server after send, so the wait comes before it is read;
        // passing null to fill uses that code.
        Host.find("email_tv_verify_send").performClick();
        assertTrue(host.runUntil(5000, () -> server.verifyCode(EMAIL) != null));
        ((TextView) Host.find("email_edt_verify_code")).setText(code == null ? server.verifyCode(EMAIL) : code);
        ((TextView) Host.find("email_edt_password")).setText("secret12");
        ((TextView) Host.find("email_edt_confirm_password")).setText("secret12");
    }

    @Test
    public void codeTheServerSentBindsTheEmail() {
        open(new Intent(Host.app(), MailboxBindActivity.class));
        // Kept to look up the server's account after the bind.
        int uid = VpnController.getUserInfo().getUid();
        fill(null);
        host.run(200);
        TextView send = (TextView) Host.find("email_tv_verify_send");
        assertEquals("verification code sent to " + EMAIL, Host.lastToast());
        // Send disables itself while its countdown runs, and its label shows the seconds left.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("倒计时\\(\\d+秒\\)"));
        // 61 seconds of main-looper time let the countdown end, and send is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());

        Host.find("email_tv_confirm").performClick();
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MailboxBindResultActivity));
        assertEquals(EMAIL, Host.text("result_tv_bind_email"));
        // The server's account holds the email too, not just the result screen.
        assertEquals(EMAIL, server.account(uid).get("email").getAsString());
        // "Change email" leads back to the bind screen
        Host.find("result_tv_change_bind_email").performClick();
        assertTrue(host.runUntil(2000, () -> host.top() instanceof MailboxBindActivity));
    }

    @Test
    public void wrongCodeAndEmptyFieldAreRefused() {
        MailboxBindActivity page = open(new Intent(Host.app(), MailboxBindActivity.class));
        int uid = VpnController.getUserInfo().getUid();
        // A code the server did not send.
        fill("000000x");
        ((TextView) Host.find("email_edt_confirm_password")).setText("");
        Host.find("email_tv_confirm").performClick();
        // The empty confirm field is refused in the app, before any request.
        assertEquals("Please fill in every field", Host.lastToast());

        ((TextView) Host.find("email_edt_confirm_password")).setText("secret12");
        Host.find("email_tv_confirm").performClick();
        assertTrue(host.runUntil(5000, () -> Host.lastToast().contains("wrong or expired verification code")));
        // Exactly one bind request: only the second submit reached the server.
        assertEquals(1, server.requests("/bindAccountNumber").size());
        assertEquals("", server.account(uid).get("email").getAsString());
        // The page stays open after the wrong code so the user can try again.
        assertFalse(page.isFinishing());
    }

    @Test
    public void certificateChangesTheEmailAndClosesSignIn() {
        // a sign-in screen left earlier hears no more; the open one closes
        host.launch(SignInActivity.class, new Intent(Host.app(), SignInActivity.class));
        // The first sign-in screen is closed before the bind, so only the second one should react
        // to it.
        host.activities.remove(0).close();
        SignInActivity signIn = host.launch(SignInActivity.class, new Intent(Host.app(), SignInActivity.class));
        // The certificate extra sends the bind to /auth/bindEmail instead of /bindAccountNumber.
        MailboxBindActivity page = open(new Intent(Host.app(), MailboxBindActivity.class)
                .putExtra("BIND_EMAIL_CERTIFICATE", "cert-1"));
        fill(null);
        Host.find("email_tv_confirm").performClick();
        assertTrue(host.runUntil(5000, () -> page.isFinishing()));
        // The certificate from the intent is sent as it was given.
        assertEquals("cert-1", server.requests("/auth/bindEmail").get(0).get("certificate").getAsString());
        assertEquals(EMAIL, VpnController.getUserInfo().getEmail());
        // 4104 is the result the page sets before it finishes.
        assertEquals(4104, shadowOf(page).getResultCode());
        // TYPE 122: sign-in closes and the account switch (3012) follows
        assertTrue(signIn.isFinishing());
        // Two gateway requests: the startup one and the one after the account switch; the extra
        // run checks that no third follows.
        assertTrue(host.runUntil(5000, () -> server.requests(BackendServer.GATEWAY_PATH).size() == 2));
        host.run(500);
        assertEquals(2, server.requests(BackendServer.GATEWAY_PATH).size());
    }
}
