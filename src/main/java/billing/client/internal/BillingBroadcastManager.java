package billing.client.internal;

import android.content.Context;

public final class BillingBroadcastManager {
  public final Context context;
  public final PurchasesUpdatedReceiver listener;

  public BillingBroadcastManager(Context context, PurchasesListener purchasesListener) {
    this.context = context;
    // The connection is built once here and receives this holder, so it can reach the context.
    this.listener = new PurchasesUpdatedReceiver(this, purchasesListener);
  }
}
