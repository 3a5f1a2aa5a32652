package app.billing.purchase;

import billing.client.internal.BillingListener;
import app.lib.billing.client.BillingStatus;

import app.analytics.core.event.report.AnalyticsHelper;
import app.common.util.log.Logger;

/**
 * Logs and tracks the result of setting up the billing connection. Response code 0 counts as
 * success.
 */
public final class ConnectionListener implements BillingListener {

    @Override
    public void onResult(BillingStatus billingResult) {
        // A null result is only logged, with no analytics event.
        if (billingResult != null) {
            AnalyticsHelper.trackEvent("MK_GOOGLE_PAY_SERVER", String.valueOf(billingResult.responseCode), billingResult.debugMessage, "", "");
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
        // No status is available here, so -1 is tracked as the response code.
        Logger.error("连接成功，状态异常");
        AnalyticsHelper.trackEvent("MK_GOOGLE_PAY_SERVER", String.valueOf(-1), "", "", "");
    }
}
