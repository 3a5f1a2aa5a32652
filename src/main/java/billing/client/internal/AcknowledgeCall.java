/*
 * Acknowledges a purchase token through the client's service off the main thread, then posts
 * either an AcknowledgeResponse or an AcknowledgeFailure to the main thread, and each of those
 * notifies the stored listener.
 */
package billing.client.internal;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public final class AcknowledgeCall implements Callable<Object> {
    public final BillingClientImpl client;
    public final TokenRequest request;
    public final AcknowledgeListener listener;


    public AcknowledgeCall(BillingClientImpl client, TokenRequest request, AcknowledgeListener listener) {
        this.client = client;
        this.request = request;
        this.listener = listener;
    }

    public final Object call() {
        Bundle bundle;
        try {
            // Any exception is posted as an AcknowledgeFailure and the call returns early, so a
            // response is never posted as well.
            bundle = client.service.zzn(9, client.context.getPackageName(), request.token, zza.zzk(request, client.libraryVersion));
        } catch (Exception e) {
            client.postToMainThread(new AcknowledgeFailure(this, e));
            return null;
        }

        client.postToMainThread(new AcknowledgeResponse(
                this,
                zza.zzd(bundle, "BillingClient"),
                zza.zze(bundle, "BillingClient")));
        return null;
    }
}
