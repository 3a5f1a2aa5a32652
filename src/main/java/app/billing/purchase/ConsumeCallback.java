/*
 * Receives the result of consuming a purchase, logs it, and reports a pay event marked "6" on
 * response code 0 and "7" otherwise, with "1" as the last argument. It reports the purchase's
 * account identifier field rather than an order id, and logs the token passed to the callback
 * rather than reading it from the purchase.
 */
package app.billing.purchase;

import app.analytics.AnalyticsHelper;
import app.ui.activity.Logger;
import billing.client.internal.BillingResult;
import billing.client.internal.ConsumeListener;

import com.android.billingclient.api.Purchase;

public final class ConsumeCallback implements ConsumeListener {
    public final Purchase purchase;

    @Override
    public final void onConsumed(final BillingResult billingResult, final String purchaseToken) {
        final int responseCode = billingResult.responseCode;
        final String debugMessage = billingResult.debugMessage;
        final StringBuilder sb = new StringBuilder();
        sb.append("onConsumeResponse code = ");
        sb.append(responseCode);
        sb.append(" ,  msg = ");
        sb.append(debugMessage);
        sb.append(" , purchaseToken = ");
        sb.append(purchaseToken);
        Logger.debug(sb.toString());
        // Falls back to an empty string when the purchase has no account identifiers object, so a
        // missing object does not throw here.
        String obfuscatedAccountId;
        if (purchase.getAccountIdentifiers() == null) {
            obfuscatedAccountId = "";
        } else {
            obfuscatedAccountId = purchase.getAccountIdentifiers().OooO00o;
        }
        if (responseCode == 0) {
            Logger.debug("consume  success ");
            AnalyticsHelper.trackPayEvent("MK_GOOGLE_PAY", "6", obfuscatedAccountId, responseCode + "", debugMessage, "", "1");
        } else {
            AnalyticsHelper.trackPayEvent("MK_GOOGLE_PAY", "7", obfuscatedAccountId, responseCode + "", debugMessage, "", "1");
        }
    }

    public ConsumeCallback(final Purchase purchase) {
        this.purchase = purchase;
    }
}
