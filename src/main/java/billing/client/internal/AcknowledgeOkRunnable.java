package billing.client.internal;

/**
 * Delivers the shared BillingResults.OK result without contacting the service.
 */
public final class AcknowledgeOkRunnable implements Runnable {
    public final AcknowledgeListener listener;

    public AcknowledgeOkRunnable(AcknowledgeListener listener) {
        this.listener = listener;
    }

    public final void run() {
        listener.onAcknowledged(BillingResults.OK);
    }
}
