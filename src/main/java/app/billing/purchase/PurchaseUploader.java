/*
 * Sends a purchase to the server through ApiHelper.putGooglePayPurchase and reports the outcome as
 * analytics events. uploadPurchase builds an UploadGpBean from the purchase's JSON and token when
 * none is passed, tracks an order event, then handles the response asynchronously. A code other
 * than 200 or a transport error posts event 3049 carrying the same bean, while 200 is tracked and
 * logged. The method is synchronized on the class, so concurrent callers update the shared static
 * retryCount one at a time.
 */
package app.billing.purchase;

import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;
import app.event.EventMessage;
import app.analytics.AnalyticsHelper;
import billing.client.internal.ClientReadyCheck;

import com.android.billingclient.api.Purchase;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UploadGpBean;

import java.util.HashMap;
import java.util.Map;

public class PurchaseUploader {
    public static Map<String, Boolean> subscriptionOrders = new HashMap(10);

    public static String lastOrderId = "";

    public static ClientReadyCheck billingClient;

    public static int retryCount;

    /**
     * retryCount is shared by every purchase and caller; starting from 0, calls one to three go on
     * to upload, and the fourth and later calls return before any bean is built or sent.
     */
    public static synchronized void uploadPurchase(final Purchase purchase, UploadGpBean uploadGpBean, boolean isSub) {
        // Stop after three upload attempts
        int i = retryCount + 1;
        retryCount = i;
        if (i > 3) {
            return;
        }
        // A passed-in bean is sent as is, so a caller can resend an earlier bean, such as the one
        // carried by event 3049, without rebuilding it from the purchase. acknowledged defaults to
        // true when the JSON lacks it.
        if (uploadGpBean == null) {
            uploadGpBean = new UploadGpBean();
            uploadGpBean.setAcknowledged(purchase.OooO0OO.optBoolean("acknowledged", true));
            uploadGpBean.setGpOrderId(purchase.OooO0OO.optString("orderId"));
            uploadGpBean.setObfuscatedAccountId(purchase.getAccountIdentifiers() == null ? "" : purchase.getAccountIdentifiers().OooO00o);
            uploadGpBean.setPackageName(purchase.OooO0OO.optString("packageName"));
            uploadGpBean.setProductId(purchase.OooO0OO.optString("productId"));
            uploadGpBean.setPurchaseToken(purchase.getPurchaseToken());
            // isSub true is sent as 1, false as 0.
            uploadGpBean.setIsSub(isSub ? 1 : 0);
        }
        AnalyticsHelper.trackOrderEvent("MK_GOOGLE_PAY", "8", uploadGpBean.getObfuscatedAccountId(), uploadGpBean.getGpOrderId(), uploadGpBean.getPurchaseToken(), uploadGpBean.getProductId());

        UploadGpBean finalUploadBean = uploadGpBean;
        ApiHelper.putGooglePayPurchase(uploadGpBean, new HttpCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() != 200) {
                    AnalyticsHelper.postEvent(new EventMessage<>(3049, finalUploadBean));
                    AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "10", finalUploadBean.getObfuscatedAccountId(), "", "");
                    return;
                }
                AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "9", finalUploadBean.getObfuscatedAccountId(), baseBean.getCode() + "", baseBean.getMsg());
                Logger.log(AppStateUtils.toJson(baseBean));
            }

            @Override
            public void onError(String str) {
                AnalyticsHelper.postEvent(new EventMessage<>(3049, finalUploadBean));
                AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "11", finalUploadBean.getObfuscatedAccountId(), "", str);
                Logger.log(str);
            }
        });
    }
}
