package billing.client.internal;

import androidx.annotation.NonNull;

/**
 * Callback for acknowledge results, from service responses or BillingResults constants.
 */
public interface AcknowledgeListener {
    /**
     * Called to notify that an acknowledge response was received.
     *
     * @param billingResult Result of the operation.
     */
    void onAcknowledged(@NonNull BillingResult billingResult);
}
