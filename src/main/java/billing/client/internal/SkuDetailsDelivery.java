package billing.client.internal;

/**
 * Posts a SkuDetailsResponse to the held listener; the list is forwarded unchanged, nulls
 * included.
 */
public final class SkuDetailsDelivery implements Runnable {
    public final SkuDetailsListenerHolder listener;
    public final SkuDetailsResponse result;

    public SkuDetailsDelivery(SkuDetailsListenerHolder listenerHolder, SkuDetailsResponse result) {
        this.listener = listenerHolder;
        this.result = result;
    }

    @Override
    public final void run() {
        SkuDetailsListener skuDetailsListener = listener.listener;
        SkuDetailsResponse skuDetailsResponse = result;
        int responseCode = skuDetailsResponse.responseCode;
        String debugMessage = skuDetailsResponse.debugMessage;

        // Fresh result per delivery so listeners never share this mutable object.
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = responseCode;
        billingResult.debugMessage = debugMessage;
        skuDetailsListener.onSkuDetails(billingResult, result.skuDetailsList);
    }
}
