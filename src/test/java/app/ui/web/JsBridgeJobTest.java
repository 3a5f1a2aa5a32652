/*
 * Tests the bridge from page to app. Each test opens OwnerBrowserActivity on a page and calls an
 * action in one of two ways. page() fires an action and waits for nothing. ask(), from
 * AppTestCase, fires one and waits for the named callback script. The checks cover the reply JSON,
 * the backend requests an action caused, and the screens it started. Covered here: the pay flow
 * (prices, order, status, history, paid), area info, speed test uploads, activity jumps,
 * back-press handling, email binding and feedback.
 */
package app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.analytics.AnalyticsHelper;
import app.boost.prefs.BoosterPrefs;
import app.vpn2.VpnController;
import host.Host;

/** The page's calls into the app (android.callAndroid) and what the app answers the page (4001 and 8004 are covered by the sign-in and proxy tab tests). */
public class JsBridgeJobTest extends AppTestCase {

    @Test
    public void payPageOrdersAWebPayAndFollowsTheOrder() {
        MainActivity main = startMain();
        // The pay URL and the user info both arrive from the backend after start, so the pay page
        // is opened only once both are present.
        assertTrue(host.runUntil(8000, () -> VpnController.getUserInfo() != null && !BoosterPrefs.kv.getString("SP_PAY_URL", "").isEmpty()));
        // Emptying the saved prices makes action 2001 fetch them from the backend rather than
        // answer from prefs.
        BoosterPrefs.kv.putString("SP_ALL_PRICE", "");
        AnalyticsHelper.openWebPage(main, "MineFragment", VpnController.getPayUrl(), "");
        assertTrue(host.runUntil(3000, () -> host.top() instanceof OwnerBrowserActivity));

        // no saved prices: fetched, handed on and kept
        assertEquals(2, ask("2001", "", "getItemInfoCallBack").getAsJsonObject("data").getAsJsonArray("list").size());
        assertTrue(BoosterPrefs.kv.getString("SP_ALL_PRICE", "").contains("booster_year"));
        JsonObject order = ask("2002", "{\"sid\":\"s1\",\"ctype\":1,\"itId\":2,\"returnUrl\":\"https://cdn.app.example/html/pay-result2.html\"}",
                "prePayCallBack").getAsJsonObject("data");
        assertEquals("booster_year", order.get("productId").getAsString());
        // The ctype from the page's param reaches the /order/prePay request unchanged.
        assertEquals(1, server.requests("/order/prePay").get(0).get("ctype").getAsInt());
        String orderNo = order.get("orderNo").getAsString();
        // The order just created answers as unpaid, and it is the first entry of the order history
        // page.
        assertEquals("unpaid", ask("2003", "{\"orderNo\":\"" + orderNo + "\"}", "getOrderStatusCallBack").getAsJsonObject("data").get("statusDes").getAsString());
        assertEquals(orderNo, ask("2004", "{\"pageNum\":1,\"pageSize\":10}", "listBuryingHistoryCallBack")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("orderNo").getAsString());
        // paid on the page: the main screen refreshes the user
        int refreshes = server.requests("/device/getBaseInfo").size();
        // The count taken just before action 2005 means any later /device/getBaseInfo request
        // shows that the paid notice reached the main screen.
        page("2005", "");
        assertTrue(host.runUntil(3000, () -> server.requests("/device/getBaseInfo").size() > refreshes));
    }

    @Test
    public void areaInfoGoesToThePage() {
        startMain();
        assertTrue(host.runUntil(8000, () -> BoosterPrefs.getInstance().getCurAreaInfo() != null));
        open("https://cdn.app.example/html/speed-list.html");
        // Unlike the pay answers, which nest under data, this reply has ip at its top level.
        assertEquals("127.0.0.1", ask("10", "", "getAreaInfoCallBack").get("ip").getAsString());
    }

    @Test
    public void speedTestAnswersThePageAndUploadsOnlyAFullRun() {
        open("https://cdn.app.example/mk_html/mk-speedTest.html");
        // A full run answers code 0 and then posts one speedResultLog and one speedCheckLog, and
        // every measured field in the result must be non-negative.
        assertEquals(0, ask("8001", "", "stopSpeedTestCallBack").get("code").getAsInt());
        assertTrue(host.runUntil(3000, () -> !server.requests("/device/speedResultLog").isEmpty()
                && !server.requests("/device/speedCheckLog").isEmpty()));
        JsonObject log = server.requests("/device/speedResultLog").get(0);
        for (String f : new String[] {"delay", "kcpDownstream", "kcpUpstream", "tcpDownstream", "tcpUpstream"}) assertTrue(f, log.get(f).getAsLong() >= 0);

        // A speed_config whose address the run cannot finish against gives a non-zero answer; 300
        // ms later there is still only one speedResultLog, so an incomplete run uploads no result.
        server.putData("speed_config", JsonParser.parseString("{\"addr\":\"https://speed.app.example/gone\",\"cost\":2,\"count\":1,\"nkb\":8}"));
        assertNotEquals(0, ask("8001", "", "stopSpeedTestCallBack").get("code").getAsInt());
        host.run(300);
        assertEquals(1, server.requests("/device/speedResultLog").size());
    }

    @Test
    public void jumpsBindEmailAndBackControl() {
        OwnerBrowserActivity browser = open("https://cdn.app.example/mk_html/mk-contact.html");
        page("3001", "com.ss.booster.ui.setting.AboutUsActivity");
        // Action 3001 starts the class named in its param from the application context, so the
        // start is read from the application's shadow.
        assertEquals("com.ss.booster.ui.setting.AboutUsActivity", shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        // while the page holds back, a back press goes to the page
        page("3", "");
        browser.onBackPressed();
        host.run(0);
        assertEquals("handleWebCallBack(\"\")", Host.pageScript(Host.webView()));
        page("6001", "{\"certificate\":\"cert-1\",\"routeActivity\":\"com.ss.booster.ui.email.MailboxBindActivity\"}");
        ShadowActivity.IntentForResult bind = shadowOf(browser).getNextStartedActivityForResult();
        // Action 6001 starts routeActivity for a result with request code 4104 and the certificate
        // as an extra. An OK result makes the browser set JsBridge.RESULT_CODE and finish.
        assertEquals(4104, bind.requestCode);
        assertEquals("cert-1", bind.intent.getStringExtra("BIND_EMAIL_CERTIFICATE"));
        shadowOf(browser).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        assertEquals(JsBridge.RESULT_CODE, shadowOf(browser).getResultCode());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void feedbackUploadsAndOpensTheContactPageWhenAsked() {
        OwnerBrowserActivity browser = open("https://cdn.app.example/mk_html/mk-feedback2.html");
        // With require false, the feedback is uploaded (content goes out as context) and the
        // browser stays open. With require true, the browser also finishes and the contact page
        // opens.
        page("30", "{\"contactInfo\":\"a@b.example\",\"content\":\"slow\",\"require\":false}");
        assertTrue(host.runUntil(3000, () -> server.requests("/user/addFeedBack").size() == 1));
        assertEquals("slow", server.requests("/user/addFeedBack").get(0).get("context").getAsString());
        host.run(200);
        assertFalse(browser.isFinishing());

        page("30", "{\"contactInfo\":\"a@b.example\",\"content\":\"help\",\"require\":true}");
        // The new top must differ from browser, since browser is itself an OwnerBrowserActivity.
        assertTrue(host.runUntil(3000, () -> host.top() != browser && host.top() instanceof OwnerBrowserActivity));
        assertTrue(browser.isFinishing());
        assertEquals("https://cdn.example/html/contact.html?type=1", host.top().getIntent().getStringExtra("URL"));
    }

    /**
     * Opens the browser on its own, without the main screen, so tests that need app state call
     * startMain first.
     */
    private OwnerBrowserActivity open(String url) {
        return host.launch(OwnerBrowserActivity.class, new Intent(Host.app(), OwnerBrowserActivity.class)
                .putExtra("URL", url).putExtra("INTENT_TO_FROM", "ProxyFragment"));
    }

    /**
     * Unlike ask, this waits for no answer script; callers run the host or poll for the effect
     * themselves.
     */
    private static void page(String action, String param) {
        Host.callPage(Host.webView(), "android", "callAndroid", action, param);
    }
}
