/*
 * Shows the stored message, then opens the URL from VpnController.getPayUrl in the top activity,
 * in that order each time it runs.
 */
package app.task;

import app.base.common.util.AppHelper;
import app.analytics.AnalyticsHelper;
import app.vpn2.VpnController;

public final class ReportTask implements Runnable {

    public final String codeMsg;

    public ReportTask(final String codeMsg) {
        this.codeMsg = codeMsg;
    }

    @Override
    public final void run() {
        AnalyticsHelper.showMessage(this.codeMsg);
        AnalyticsHelper.openUrl(AppHelper.getTopActivity(), "", VpnController.getPayUrl(), "");
    }
}
