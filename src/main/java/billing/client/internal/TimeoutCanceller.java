/*
 * Watchdog task: when run, it cancels a future that is still running, interrupting it, logs the
 * timeout and then runs the optional callback.
 */
package billing.client.internal;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Future;

public final class TimeoutCanceller implements Runnable {
    public final Future future;
    public final Runnable onTimeout;

    public TimeoutCanceller(Future future, Runnable runnable) {
        this.future = future;
        onTimeout = runnable;
    }

    public final void run() {
        // A finished or already-cancelled future is left alone, and the callback is skipped.
        if (future.isDone() || future.isCancelled()) {
            return;
        }

        future.cancel(true);
        zza.zzb("BillingClient", "Async task is taking too long, cancel it!");

        if (onTimeout != null) {
            onTimeout.run();
        }
    }
}
