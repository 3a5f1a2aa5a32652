/*
 * Receives the result of acknowledging a purchase, logs the response code, message and purchase
 * token, then reports one pay event whose second argument marks success or failure. Each instance
 * holds the purchase and order id given at construction, so it serves a single acknowledge request
 * and reports that order id.
 */
package app.billing.purchase;

import app.analytics.AnalyticsHelper;
import app.ui.activity.Logger;
import billing.client.internal.AcknowledgeListener;
import billing.client.internal.BillingResult;

import com.android.billingclient.api.Purchase;

public final class AcknowledgeCallback implements AcknowledgeListener {
    public final Purchase purchase;
    public final String orderId;
    @Override
    public final void onAcknowledged(BillingResult billingResult) {
        int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;
        StringBuilder sb = new StringBuilder("onAcknowledgePurchaseResponse code = ");
        sb.append(responseCode);
        sb.append(" ,  msg = ");
        sb.append(debugMessage);
        sb.append(" , purchaseToken = ");
        sb.append(purchase.getPurchaseToken());
        Logger.debug(sb.toString());
        // Only response code 0 counts as success; every other code falls through to the event
        // marked "7", with the same trailing "2".
        if (responseCode == 0) {
            Logger.debug("acknowledge  success ");
            AnalyticsHelper.trackPayEvent("MK_GOOGLE_PAY", "6", orderId, responseCode + "", debugMessage, "", "2");
            return;
        }
        AnalyticsHelper.trackPayEvent("MK_GOOGLE_PAY", "7", orderId, responseCode + "", debugMessage, "", "2");
    }

    public AcknowledgeCallback(Purchase purchase, String orderId) {
        this.purchase = purchase;
        this.orderId = orderId;
    }
}
