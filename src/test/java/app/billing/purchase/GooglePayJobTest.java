/*
 * Drives the pay page in OwnerBrowserActivity by calling its android bridge with command 2002 and
 * a prepay JSON. Each test then checks the answer the app hands to prePayCallBack, the calls the
 * installed Play billing service records, and the uploads the backend receives at
 * /order/acknowledgeGP. Three cases are covered: a Play that refuses to buy, no Play at all, and
 * PayingPlay, where a buy opens a purchase screen whose result the test supplies. In the last case
 * an in-app purchase must be consumed and a subscription acknowledged, and each purchase is
 * uploaded once, or three times when the backend refuses it.
 */
package app.billing.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.booster.AppTestCase;
import com.ss.booster.web.OwnerBrowserActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.vpn2.VpnController;
import cn.mk.booster.pro.R;
import host.Host;
import host.PlayBillingService;

/** A Google Play prepay (ctype 4 in-app, 5 subscription) from the pay page. */
public class GooglePayJobTest extends AppTestCase {
    /**
     * ctype 4 is sent to Play as inapp and ctype 5 as subs, as the recorded calls show.
     */
    private static final String MONTH = "{\"sid\":\"s1\",\"ctype\":4,\"itId\":1,\"productId\":\"booster_month\"}";
    private static final String YEAR = "{\"sid\":\"s1\",\"ctype\":5,\"itId\":2,\"productId\":\"booster_year\"}";

    /**
     * Play as only a test may play it: a buy opens its purchase screen, where the test pays (pay).
     * Consume and acknowledge keep the stand-in's answer (not owned); the app only reports those.
     */
    static class PayingPlay extends PlayBillingService {
        String orderNo;

        @Override
        protected Bundle buy(String sku, String type, Bundle extraParams) {
            // This is the order number the app passed as accountId, such as BO00000001, and pay()
            // writes it back into the purchase.
            orderNo = extraParams.getString("accountId");
            Bundle answer = result(0, "");
            // Answers code 0 with an immutable pending intent, which the app launches from
            // ProxyBillingActivity.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(Host.app(), 0,
                    new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
    }

    @Test
    public void playRefusesTheBuyAndThePageIsToldUnpaid() {
        // The base service refuses the buy, so each prepay answers code 3, and the order numbers
        // count up with each prepay.
        PlayBillingService play = new PlayBillingService().install();
        openPayPage();
        assertAnswer(3, "BO00000001", ask("2002", MONTH, "prePayCallBack"));
        assertAnswer(3, "BO00000002", ask("2002", YEAR, "prePayCallBack"));
        // Each prepay makes one details query and then one buy-intent request, in that order.
        assertEquals(Arrays.asList("getSkuDetails inapp [booster_month]", "getBuyIntentExtraParams inapp booster_month BO00000001",
                "getSkuDetails subs [booster_year]", "getBuyIntentExtraParams subs booster_year BO00000002"), play.calls);
        assertTrue(server.requests("/order/acknowledgeGP").isEmpty());
    }

    @Test
    public void withoutPlayThePageGetsThePrepayAndTheUserIsTold() {
        openPayPage();
        // With no billing service installed, the prepay still answers 200 with its order number;
        // only the toast tells the user.
        assertAnswer(200, "BO00000001", ask("2002", MONTH, "prePayCallBack"));
        assertEquals(Host.app().getString(R.string.str_gp_error), Host.lastToast());
    }

    @Test
    public void aPaidPurchaseIsConsumedOrAcknowledgedAndUploadedOnceWithRetries() {
        PayingPlay play = new PayingPlay();
        play.install();
        openPayPage();
        // the user leaves the pay page and comes back: only the new page's bridge takes the purchase
        host.top().finish();
        browser();
        assertAnswer(200, "BO00000001", pay(play, MONTH, "tok-1"));
        // Waits up to 3000 ms for the consume and a single upload.
        assertTrue(host.runUntil(3000, () -> play.calls.contains("consumePurchase tok-1") && uploads("tok-1") == 1));
        JsonObject upload = server.requests("/order/acknowledgeGP").get(0);
        assertEquals("BO00000001", upload.get("obfuscatedAccountId").getAsString());
        assertEquals(0, upload.get("isSub").getAsInt());
        // More time must bring no second upload and no second consume.
        host.run(300);
        assertEquals(1, uploads("tok-1"));
        assertEquals(1, Collections.frequency(play.calls, "consumePurchase tok-1"));

        // a subscription is acknowledged; a refused upload is sent again (3049), three times in all
        server.answer("/order/acknowledgeGP", 500, "busy", null);
        pay(play, YEAR, "tok-2");
        // Waits up to 8000 ms until the refused upload has been sent three times.
        assertTrue(host.runUntil(8000, () -> uploads("tok-2") == 3));
        assertTrue(play.calls.contains("acknowledgePurchase tok-2"));
        // Index 1 is the first tok-2 upload, since tok-1's single upload is at index 0.
        assertEquals(1, server.requests("/order/acknowledgeGP").get(1).get("isSub").getAsInt());
        host.run(300);
        // Eight more seconds of main-looper time give any later retry its chance, and the count
        // must still be three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        host.run(300);
        assertEquals(3, uploads("tok-2"));
    }

    private long uploads(String token) {
        return server.requests("/order/acknowledgeGP").stream().filter(u -> u.get("purchaseToken").getAsString().equals(token)).count();
    }

    /** Orders as the page does, then pays on Play's purchase screen; the app's answer to the page. */
    private JsonObject pay(PayingPlay play, String prepay, String token) {
        WebView web = Host.webView();
        // Takes the page script before the call, so the answer read afterwards is the new one.
        String before = Host.pageScript(web);
        Host.callPage(web, "android", "callAndroid", "2002", prepay);
        assertTrue(host.runUntil(3000, () -> host.top() instanceof ProxyBillingActivity));
        Activity proxy = host.top();
        String product = JsonParser.parseString(prepay).getAsJsonObject().get("productId").getAsString();
        // Builds a purchased (state 0), unacknowledged item; for tok-1 the order id is GPA.tok-1.
        String purchase = "{\"orderId\":\"GPA." + token + "\",\"packageName\":\"" + Host.app().getPackageName() + "\",\"productId\":\"" + product
                + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"acknowledged\":false,\"obfuscatedAccountId\":\"" + play.orderNo + "\"}";
        // Answers the proxy's last intent-sender request as a successful purchase with
        // RESPONSE_CODE 0.
        shadowOf(proxy).callOnActivityResult(shadowOf(proxy).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase));
        return pageAnswer(web, before, "prePayCallBack");
    }

    private void openPayPage() {
        startMain();
        assertTrue(host.runUntil(8000, () -> VpnController.getUserInfo() != null));
        browser();
    }

    private void browser() {
        host.launch(OwnerBrowserActivity.class, new Intent(Host.app(), OwnerBrowserActivity.class)
                .putExtra("URL", VpnController.getPayUrl()).putExtra("INTENT_TO_FROM", "MineFragment"));
        host.run(300);
    }

    private static void assertAnswer(int code, String orderNo, JsonObject answer) {
        assertEquals(code, answer.get("code").getAsInt());
        assertEquals(orderNo, answer.getAsJsonObject("data").get("orderNo").getAsString());
    }
}
