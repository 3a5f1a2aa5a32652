/*
 * Delivers a setup result to the connection's billing listener; if no listener is set when it
 * runs, the result is dropped.
 */
package billing.client.internal;

public final class ListenerNotifier implements Runnable {
  public final BillingServiceConnection connection;
  public final BillingResult billingResult;

  public ListenerNotifier(BillingServiceConnection connection, BillingResult billingResult) {
    this.connection = connection;
    this.billingResult = billingResult;
  }

  @Override
  public final void run() {
    // Because the check and the call share the lock, code that clears the listener under it cannot
    // do so between them.
    synchronized (connection.lock) {
      BillingListener listener = connection.listener;
      if (listener != null) {
        listener.onBillingSetupFinished(billingResult);
      }
    }
  }
}
