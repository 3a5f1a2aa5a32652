/*
 * Answers a consume request with the service-disconnected result and hands back the request's
 * token, so the listener can tell which consume failed.
 */
package billing.client.internal;

public final class ConsumeTimeoutTask implements Runnable {
  public final ConsumeListener listener;
  public final TokenWrapper consumeParams;

  public ConsumeTimeoutTask(ConsumeListener listener, TokenWrapper consumeParams) {
    this.listener = listener;
    this.consumeParams = consumeParams;
  }

  @Override
  public final void run() {
    this.listener.onConsumed(BillingResults.SERVICE_DISCONNECTED, this.consumeParams.token);
  }
}
