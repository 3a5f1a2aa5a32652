package billing.client.internal;

import androidx.annotation.NonNull;

public interface BillingListener {

    /**
     * @param billingResult Result of the operation.
     */
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    /**
     * Separate from onResult; takes no result, so carries no response code.
     */
    void onError();
}
