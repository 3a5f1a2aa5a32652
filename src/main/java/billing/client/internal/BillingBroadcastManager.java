package billing.client.internal;

import android.content.Context;

public final class BillingBroadcastManager {
  public final Context context;
  public final PurchasesUpdatedReceiver receiver;

  public BillingBroadcastManager(Context context, PurchasesListener purchasesListener) {
    this.context = context;
    // The receiver is built once here and receives this manager, so it can reach the context.
    this.receiver = new PurchasesUpdatedReceiver(this, purchasesListener);
  }
}
