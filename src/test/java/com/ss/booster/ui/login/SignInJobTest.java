/*
 * Signs in through SignInActivity opened over a started main screen, and checks the account switch
 * that follows. A right password swaps the user and restarts the gateway link, so the Mine tab
 * shows the new name. Empty fields are refused in the app, while a wrong password and phone login
 * reach /account/login but change nothing. The web login page hands a token back through its page
 * bridge with 4001. An entrance reply with toLoginPage 1 opens sign-in with no back button.
 */
package com.ss.booster.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.mine.MineFragment;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import app.state.AppState;
import app.vpn2.VpnController;
import host.Host;
import host.server.BackendServer;
import prisazo.Prisazo;

/** Sign-in with email + password, the refusals, phone and web login, and the forced sign-in. */
public class SignInJobTest extends AppTestCase {

    /**
     * Kept so a test can read the Mine tab's fragment after the switch.
     */
    private MainActivity main;

    private SignInActivity signIn() {
        main = startMain();
        // Sign-in opens only after init and the gateway link are done, so the gateway request
        // count starts at one.
        assertTrue(host.runUntil(5000, () -> AppState.initApp && Prisazo.isGatewayConnect()));
        return host.launch(SignInActivity.class, new Intent(Host.app(), SignInActivity.class));
    }

    private void submit(String email, String password) {
        ((TextView) Host.find("login_edt_email")).setText(email);
        ((TextView) Host.find("login_edt_password")).setText(password);
        // This control submits the sign-in form.
        Host.find("login_tv_sign_up").performClick();
    }

    @Test
    public void rightPasswordSwitchesTheAccount() {
        // The account must be on the server before login, and its uid is the one the app should
        // switch to.
        int uid = server.addAccount("ann@example.com", "secret12", "Ann");
        SignInActivity page = signIn();
        submit("ann@example.com", "secret12");
        assertTrue(host.runUntil(5000, () -> page.isFinishing()));
        assertEquals(uid, VpnController.getUserInfo().getUid());
        // 3012: the VPN module starts over with the new account, whose name the Mine tab shows
        assertTrue(host.runUntil(5000, () -> server.requests(BackendServer.GATEWAY_PATH).size() == 2));
        // Mine is the second fragment, and it shows the name of the new account.
        assertEquals("Ann", ((MineFragment) main.fragments.get(1)).nickText.getText().toString());
    }

    @Test
    public void emptyFieldsWrongPasswordAndPhoneAreRefused() {
        server.addAccount("ann@example.com", "secret12", "Ann");
        SignInActivity page = signIn();
        // The uid before any attempt, to show that no refused attempt replaced it.
        int uid = VpnController.getUserInfo().getUid();
        submit("", "secret12");
        assertEquals("Please enter your email", Host.lastToast());
        submit("ann@example.com", "");
        assertEquals("Please enter your password", Host.lastToast());
        // Gives any queued request time to go out, so the empty list below shows that none were
        // sent.
        host.run(300);
        assertTrue(server.requests("/account/login").isEmpty());

        submit("ann@example.com", "secret13");
        assertTrue(host.runUntil(5000, () -> server.requests("/account/login").size() == 1
                && "Sign in failed".equals(Host.lastToast())));
        // Phone sign-in sends a second login with loginType 1.
        Host.find("login_tv_phone_sign_up").performClick();
        assertTrue(host.runUntil(5000, () -> server.requests("/account/login").size() == 2));
        host.run(300);
        assertEquals(1, server.requests("/account/login").get(1).get("loginType").getAsInt());
        // Neither refusal closes the page or changes the account.
        assertFalse(page.isFinishing());
        assertEquals(uid, VpnController.getUserInfo().getUid());
    }

    @Test
    public void webLoginPageHandsTheTokenBackAndClosesSignIn() {
        SignInActivity page = signIn();
        Host.find("login_tv_grant_sign_up").performClick();
        assertTrue(host.runUntil(2000, () -> host.top() instanceof OwnerBrowserActivity));
        OwnerBrowserActivity browser = (OwnerBrowserActivity) host.top();
        // The web login page has its own URL, separate from the pay page.
        assertEquals("https://cdn.example/html/mobile-login2.html", browser.getIntent().getStringExtra("URL"));
        // the page signed the user in and hands the app its token (4001)
        Host.callPage(Host.webView(), "android", "callAndroid", "4001", "{\"uid\":10009,\"aid\":1,\"token\":\"tk-9\",\"utoken\":\"ut-9\"}");
        // The browser finishes as soon as the page hands over the token.
        assertTrue(browser.isFinishing());
        assertEquals("tk-9", VpnController.getUserInfo().getToken());
        // the browser's result goes back to sign-in, which closes
        assertTrue(host.runUntil(2000, page::isFinishing));
        // 3012: the VPN module starts over with the new account
        assertTrue(host.runUntil(5000, () -> server.requests(BackendServer.GATEWAY_PATH).size() == 2));
    }

    @Test
    public void entranceSendingTheUserToSignInOpensItWithoutBack() {
        // toLoginPage 1 sends the app to sign-in instead of leaving it on the main screen.
        server.answer("/device/entrance", 200, "", JsonParser.parseString("{\"toLoginPage\":1,"
                + "\"clientData\":{\"uid\":7,\"token\":\"gone\"},\"vipStatus\":{\"isvip\":0}}"));
        int uid = server.addAccount("ann@example.com", "secret12", "Ann");
        startMain();
        assertTrue(host.runUntil(5000, () -> host.top() instanceof SignInActivity));
        SignInActivity page = (SignInActivity) host.top();
        // No navigation icon: this sign-in offers no way back.
        assertNull(page.toolbar.getNavigationIcon());
        submit("ann@example.com", "secret12");
        // A successful login closes sign-in and returns to the main screen.
        assertTrue(host.runUntil(5000, () -> page.isFinishing() && host.top() instanceof MainActivity));
        assertEquals(uid, VpnController.getUserInfo().getUid());
    }
}
