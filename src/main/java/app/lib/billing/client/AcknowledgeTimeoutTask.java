package app.lib.billing.client;

import billing.client.internal.AcknowledgeListener;
import billing.client.internal.BillingResults;

/**
 * Runs when an acknowledge call got no answer in time: reports SERVICE_TIMEOUT to the listener.
 */
public final class AcknowledgeTimeoutTask implements Runnable {
    public final AcknowledgeListener listener;

    public AcknowledgeTimeoutTask(AcknowledgeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onAcknowledged(BillingResults.SERVICE_TIMEOUT);
    }
}
