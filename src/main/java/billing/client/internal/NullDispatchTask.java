package billing.client.internal;

public final class NullDispatchTask implements Runnable {
  public final SkuDetailsListener listener;

  public NullDispatchTask(SkuDetailsListener skuDetailsResponseListener) {
    this.listener = skuDetailsResponseListener;
  }

  @Override
  public final void run() {
    // Reports SERVICE_DISCONNECTED with a null list, so listeners must accept null.
    this.listener.onSkuDetails(BillingResults.SERVICE_DISCONNECTED, null);
  }
}
