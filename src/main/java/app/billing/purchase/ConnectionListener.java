/*
 * Records how the billing client's connection attempt ended. Each setup result or error is tracked
 * under analytics event MK_GOOGLE_PAY_SERVER with its response code and debug message, then
 * logged. onError tracks response code -1 with an empty message.
 */
package app.billing.purchase;

import billing.client.internal.BillingListener;
import billing.client.internal.BillingResult;

import app.analytics.AnalyticsHelper;
import app.ui.activity.Logger;

public final class ConnectionListener implements BillingListener {

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult != null) {
            AnalyticsHelper.trackEvent("MK_GOOGLE_PAY_SERVER", String.valueOf(billingResult.responseCode), billingResult.debugMessage, "", "");
            // Code 0 is logged as info. Any other code is logged as an error, after it has been
            // tracked.
            if (billingResult.responseCode == 0) {
                Logger.info("连接成功");
            } else {
                Logger.error("连接成功，状态异常");
            }
        } else {
            Logger.info("连接成功，返回为空");
        }
    }

    @Override
    public void onError() {
        Logger.error("连接成功，状态异常");
        AnalyticsHelper.trackEvent("MK_GOOGLE_PAY_SERVER", String.valueOf(-1), "", "", "");
    }
}
