/*
 * Error path for a consume call: the exception, the caller's listener and the token are captured
 * at construction and used only once run is invoked.
 */
package billing.client.internal;

import com.google.android.gms.internal.play_billing.zza;

/**
 * Logs a consume exception, then reports BillingResults.ERROR to the listener with the original
 * token.
 */
public final class ConsumeFailure implements Runnable {
    public final Exception exception;
    public final ConsumeListener listener;
    public final String token;

    public ConsumeFailure(Exception exception, ConsumeListener consumeListener, String token) {
        this.exception = exception;
        this.listener = consumeListener;
        this.token = token;
    }

    public final void run() {
        // String.valueOf keeps a null exception from throwing; the builder size is only a capacity
        // hint.
        String valueOf = String.valueOf(exception);
        zza.zzb("BillingClient", new StringBuilder(valueOf.length() + 30).append("Error consuming purchase; ex: ").append(valueOf).toString());

        listener.onConsumed(BillingResults.ERROR, token);

    }
}
