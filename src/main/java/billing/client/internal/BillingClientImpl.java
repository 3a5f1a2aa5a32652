package billing.client.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The billing client: its connection to the Play billing service, what that service supports, and
 * the worker threads and main-thread handler its calls run on.
 */
public final class BillingClientImpl extends ClientReadyCheck {

    /**
     * Play Billing library version these internals follow; sent to the service with every call.
     */
    private static final String LIBRARY_VERSION = "4.0.0";

    /**
     * 0 disconnected, 1 connecting, 2 connected, 3 closed.
     */
    public int connectionState;
    public IInAppBillingService service;
    public BillingServiceConnection serviceConnection;

    public final Context context;
    public final String libraryVersion;
    /**
     * Pending purchases enabled; the Play Billing library requires it.
     */
    public final boolean enablePendingPurchases = true;
    /**
     * Registers the PURCHASES_UPDATED receiver that hands purchases to the client's listener.
     */
    public final BillingBroadcastManager broadcastManager;

    // What the connected service supports; BillingServiceConnection sets these.
    public boolean subscriptionsSupported;
    public boolean subscriptionUpdateSupported;
    public boolean extraParamsSupported;
    /**
     * In-app Billing API 9: consume and acknowledge with extra params, pending purchases.
     */
    public boolean inAppSubsMode;
    public boolean offerTokenSupported;
    public boolean multiItemSupported;
    /**
     * Buy intent API 15, which takes the SKU's own package.
     */
    public boolean skuPackageSupported;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executorService;

    public BillingClientImpl(String libraryVersion, Context context, PurchasesListener purchasesListener) {
        this.libraryVersion = libraryVersion != null ? libraryVersion : LIBRARY_VERSION;
        this.context = context.getApplicationContext();
        this.broadcastManager = new BillingBroadcastManager(this.context, purchasesListener);
    }

    @Override
    public boolean isReady() {
        return connectionState == 2 && service != null && serviceConnection != null;
    }

    /**
     * Runs the call on a billing thread. When it has not finished shortly before timeoutMillis, it
     * is cancelled and onTimeout (if any) runs on the main thread. Null when it could not be started.
     */
    public <T> Future<T> executeAsync(Callable<T> callable, long timeoutMillis, Runnable onTimeout) {
        // Cancel a little early, so a caller waiting timeoutMillis sees the cancel first.
        long cancelDelay = (long) (timeoutMillis * 0.95d);
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new BillingThreadFactory(this));
        }
        try {
            Future<T> future = executorService.submit(callable);
            handler.postDelayed(new TimeoutCanceller(future, onTimeout), cancelDelay);
            return future;
        } catch (Exception e) {
            zza.zzb("BillingClient", "Async task throws exception ".concat(String.valueOf(e)));
            return null;
        }
    }

    /**
     * Posts a result to the main thread, unless the billing thread running the call was cancelled.
     */
    public void postToMainThread(Runnable runnable) {
        if (Thread.interrupted()) {
            return;
        }
        handler.post(runnable);
    }

    /**
     * The result for a call that could not be run: disconnected while not connected or closed, else
     * an internal error.
     */
    public BillingResult currentStateResult() {
        return connectionState == 0 || connectionState == 3 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.ERROR;
    }
}
