/*
 * Marks the client disconnected by zeroing its connection state and dropping its service, then
 * finishes the reset with a service-disconnected result.
 */
package billing.client.internal;

public final class ResetTask implements Runnable {
  public final BillingServiceConnection connection;

  public ResetTask(BillingServiceConnection connection) {
    this.connection = connection;
  }

  @Override
  public final void run() {
    connection.client.connectionState = 0;
    connection.client.service = null;
    BillingServiceConnection.finishReset(connection, BillingResults.SERVICE_DISCONNECTED);
  }
}
