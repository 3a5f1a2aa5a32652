package billing.client.internal;

import androidx.annotation.NonNull;

/**
 * Receives consume outcomes; every shown caller passes back the token it consumed.
 */
public interface ConsumeListener {
    /**
     * Called to notify that a consume operation has finished.
     *
     * @param billingResult Result of the consumption call.
     * @param purchaseToken Purchase token of the consumed purchase.
     */
    void onConsumed(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
