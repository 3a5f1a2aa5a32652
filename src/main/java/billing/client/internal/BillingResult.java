package billing.client.internal;

/**
 * Wrapper class for Billing response code and message.
 */
public final class BillingResult {

    /**
     * Mutable; don't modify BillingResults instances, they're shared across callbacks.
     */
    public int responseCode;
    /**
     * Debug Message
     */
    public String debugMessage;
}
