package billing.client.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Implementations must tolerate a null purchases list, as the contract annotation allows.
 */
public interface PurchasesListener {
    /**
     * Called with the result of a purchases call.
     *
     * @param billingResult Result of the operation.
     * @param purchases     The list of purchases, may be null.
     */
    void handle(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
