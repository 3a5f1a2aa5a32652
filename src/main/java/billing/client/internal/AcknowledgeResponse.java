/*
 * Main-thread task that wraps the acknowledge call's response code and message in a BillingResult
 * for that call's listener.
 */
package billing.client.internal;

public final class AcknowledgeResponse implements Runnable {
    public final AcknowledgeCall call;
    public final int responseCode;
    public final String message;


    public AcknowledgeResponse(AcknowledgeCall call, int responseCode, String message) {
        this.call = call;
        this.responseCode = responseCode;
        this.message = message;
    }

    public final void run() {
        // A new instance is built each time, so the shared BillingResults constants are never
        // modified.
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = responseCode;
        billingResult.debugMessage = message;
        call.listener.onAcknowledged(billingResult);
    }
}
