/*
 * Reports a consume call that came back with an error response code: it logs the numeric code,
 * then hands the prepared result and the token to the listener.
 */
package billing.client.internal;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeResponseErrorRunnable implements Runnable {
    public final int responseCode;
    public final ConsumeListener listener;
    public final BillingResult result;
    public final String token;

    public ConsumeResponseErrorRunnable(final int responseCode, final ConsumeListener listener, final BillingResult result, final String token) {
        this.responseCode = responseCode;
        this.listener = listener;
        this.result = result;
        this.token = token;
    }


    public final void run() {
        // The logged code comes from the separate responseCode field, while the listener gets
        // result unchanged; the two are not compared here.
        zza.zzb("BillingClient", new StringBuilder(63).append("Error consuming purchase with token. Response code: ").append(this.responseCode).toString());
        this.listener.onConsumed(this.result, this.token);
    }
}
