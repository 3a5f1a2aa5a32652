/*
 * Callable that sends one SKU and its type to the client's service through zzc, with a fixed first
 * argument of 3 and no extra bundle.
 */
package billing.client.internal;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class SkuPurchaseCall implements Callable<Object> {
    public final BillingClientImpl client;
    public final SkuDetails details;
    public final String type;

    public SkuPurchaseCall(BillingClientImpl client, SkuDetails details, String type) {
        this.client = client;
        this.details = details;
        this.type = type;
    }

    @Override
    public final Object call() throws RemoteException {
        // The returned object is passed back unchanged, and a RemoteException is not caught.
        return client.service.zzc(3, client.context.getPackageName(), details.getSku(), type, null);
    }

}
