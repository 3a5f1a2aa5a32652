/*
 * Callable that sends one SKU to the client's service through zzg, along with the caller's API
 * version, the package name, the SKU type and the extra parameters bundle.
 */
package billing.client.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class PurchaseCall implements Callable<Object> {
    public final BillingClientImpl client;
    public final SkuDetails details;
    public final int apiVersion;
    public final String type;
    public final Bundle extraParams;

    public PurchaseCall(
            BillingClientImpl client,
            int apiVersion,
            SkuDetails details,
            String type,
            SkuRequest request,
            Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.details = details;
        this.type = type;
        this.extraParams = extraParams;
    }

    @Override
    public final Object call() throws RemoteException {
        // The service's result is returned as is for the submitting code to interpret; a
        // RemoteException goes to the caller of this method and is not caught here.
        return client.service.zzg(this.apiVersion, this.client.context.getPackageName(), this.details.getSku(), this.type, null, this.extraParams);
    }
}
