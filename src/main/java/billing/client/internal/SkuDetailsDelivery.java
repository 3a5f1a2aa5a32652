package billing.client.internal;

/**
 * Posts a SkuDetailsResponse to the query's listener; the list is forwarded unchanged, nulls
 * included.
 */
public final class SkuDetailsDelivery implements Runnable {
    public final SkuDetailsQuery query;
    public final SkuDetailsResponse result;

    public SkuDetailsDelivery(SkuDetailsQuery query, SkuDetailsResponse result) {
        this.query = query;
        this.result = result;
    }

    @Override
    public final void run() {
        // Fresh result per delivery so listeners never share this mutable object.
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = result.responseCode;
        billingResult.debugMessage = result.debugMessage;
        query.listener.onSkuDetails(billingResult, result.skuDetailsList);
    }
}
