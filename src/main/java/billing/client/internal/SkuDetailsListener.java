package billing.client.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * The list is passed through unchanged from SkuDetailsResponse and may be null, so check before
 * use.
 */
public interface SkuDetailsListener {
    /**
     * Called with the result of a SKU details query.
     *
     * @param billingResult  Result of the operation.
     * @param skuDetailsList A list of SKU details objects.
     */
    void onSkuDetails(@NonNull BillingResult billingResult,
                      @Nullable List<SkuDetails> skuDetailsList);
}
