package billing.client.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zza;

/**
 * The client's binding to the Play billing service. Once bound it asks which API versions the
 * service supports, and reports the setup result to the listener on the main thread.
 */
public final class BillingServiceConnection implements ServiceConnection {
    public final Object lock = new Object();
    public final BillingClientImpl client;
    public BillingListener listener;

    public BillingServiceConnection(BillingClientImpl client, BillingListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * Reports a setup result to the listener on the main thread.
     */
    public static void finishReset(BillingServiceConnection connection, BillingResult billingResult) {
        connection.client.postToMainThread(new ListenerNotifier(connection, billingResult));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        zza.zza("BillingClient", "Billing service connected.");
        client.service = IInAppBillingService.Stub.asInterface(binder);
        // Without an answer within 30 s, ResetTask disconnects the client and reports it.
        if (client.executeAsync(this::checkBillingSupported, 30000L, new ResetTask(this)) == null) {
            finishReset(this, client.currentStateResult());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zza.zzb("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.connectionState = 0;
        synchronized (lock) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Finds the highest API version the service supports for subscriptions and for in-app items,
     * sets the client's feature flags from them, and connects the client when in-app billing is
     * supported at all (API 3).
     */
    private Object checkBillingSupported() {
        IInAppBillingService service = client.service;
        String packageName = client.context.getPackageName();
        int responseCode = 3;
        try {
            int subsVersion = 15;
            for (; subsVersion >= 3; subsVersion--) {
                responseCode = service.zza(subsVersion, packageName, "subs");
                if (responseCode == 0) {
                    break;
                }
            }
            client.subscriptionUpdateSupported = subsVersion >= 5;
            client.subscriptionsSupported = subsVersion >= 3;
            if (subsVersion < 3) {
                zza.zza("BillingClient", "In-app billing API does not support subscription on this device.");
            }
            int inAppVersion = 15;
            for (; inAppVersion >= 3; inAppVersion--) {
                responseCode = service.zza(inAppVersion, packageName, "inapp");
                if (responseCode == 0) {
                    break;
                }
            }
            client.skuPackageSupported = inAppVersion >= 15;
            client.multiItemSupported = inAppVersion >= 14;
            client.offerTokenSupported = inAppVersion >= 12;
            client.inAppSubsMode = inAppVersion >= 9;
            client.extraParamsSupported = inAppVersion >= 6;
            if (inAppVersion < 3) {
                zza.zzb("BillingClient", "In-app billing API version 3 is not supported on this device.");
            }
            if (responseCode == 0) {
                client.connectionState = 2;
            } else {
                client.connectionState = 0;
                client.service = null;
            }
        } catch (Exception e) {
            zza.zzb("BillingClient", "Exception while checking if billing is supported; try to reconnect");
            client.connectionState = 0;
            client.service = null;
            responseCode = -1;
        }
        finishReset(this, responseCode == 0 ? BillingResults.OK : BillingResults.BILLING_UNAVAILABLE);
        return null;
    }
}
