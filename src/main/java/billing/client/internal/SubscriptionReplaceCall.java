/*
 * Callable that sends the service a one-element list holding request.sku together with the SKU
 * from details, always with the type "subs".
 */
package billing.client.internal;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class SubscriptionReplaceCall implements Callable<Object> {

    public final BillingClientImpl client;
    public final SkuRequest request;
    public final SkuDetails details;

    public SubscriptionReplaceCall(
            BillingClientImpl client, SkuRequest request, SkuDetails details) {
        this.client = client;
        this.request = request;
        this.details = details;
    }

    @Override
    public final Object call() throws RemoteException {
        // Arrays.asList wraps request.sku in a fixed-size list; a null sku gives a one-element
        // list holding null.
        return client.service.zzf(5, this.client.context.getPackageName(), Arrays.asList(request.sku), this.details.getSku(), "subs", null);
    }

}
