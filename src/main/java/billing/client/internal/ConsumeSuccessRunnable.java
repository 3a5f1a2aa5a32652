/*
 * Reports a successful consume: it logs a fixed message, then passes the given result and token to
 * the listener unchanged.
 */
package billing.client.internal;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeSuccessRunnable implements Runnable {
    public final ConsumeListener listener;
    public final BillingResult result;
    public final String token;

    public ConsumeSuccessRunnable(ConsumeListener listener, BillingResult result, String token) {
        this.listener = listener;
        this.result = result;
        this.token = token;
    }

    public final void run() {
        // Logs through zza.zza, unlike the error paths, which use zza.zzb.
        zza.zza("BillingClient", "Successfully consumed purchase.");
        listener.onConsumed(result, token);
    }
}
