/*
 * Answers a SKU details request with the service-disconnected result and a null list, so listeners
 * must accept null details.
 */
package billing.client.internal;

public final class SkuDetailsTimeoutTask implements Runnable {
  public final SkuDetailsListener listener;

  public SkuDetailsTimeoutTask(SkuDetailsListener skuDetailsResponseListener) {
    this.listener = skuDetailsResponseListener;
  }

  @Override
  public final void run() {
    this.listener.onSkuDetails(BillingResults.SERVICE_DISCONNECTED, null);
  }
}
