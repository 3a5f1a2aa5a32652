/*
 * Main-thread task that logs the exception raised during an acknowledge call and reports the
 * shared BillingResults.ERROR to that call's listener.
 */
package billing.client.internal;

import com.google.android.gms.internal.play_billing.zza;

public final class AcknowledgeFailure implements Runnable {
    public final Exception exception;
    public final AcknowledgeCall call;

    public AcknowledgeFailure(AcknowledgeCall call, Exception exception) {
        this.call = call;
        this.exception = exception;
    }

    public final void run() {
        // String.valueOf makes a null exception log as "null" instead of throwing.
        String valueOf = String.valueOf(exception);
        zza.zzb("BillingClient", new StringBuilder(valueOf.length() + 32).append("Error acknowledge purchase; ex: ").append(valueOf).toString());

        call.listener.onAcknowledged(BillingResults.ERROR);
    }
}
