// Stand-in for the Play billing service AIDL interface (IInAppBillingService; in the billing library
// an internal interface whose methods carry the obfuscated zz names the app calls). An IInterface
// whose Stub is a Binder carrying the service itself, so the in-process stand-in service can be bound.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IInAppBillingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /**
     * isBillingSupported: 0 (OK) when the API version supports the item type ("inapp" / "subs").
     */
    int zza(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * getSkuDetails: a Bundle with RESPONSE_CODE and, on success, DETAILS_LIST (one JSON per SKU of
     * the ITEM_ID_LIST in skusBundle).
     */
    Bundle zzb(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /**
     * getBuyIntent: a Bundle with RESPONSE_CODE and, on success, the BUY_INTENT PendingIntent.
     */
    Bundle zzc(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * consumePurchase: the response code.
     */
    int zze(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * getBuyIntentToReplaceSkus: as zzc, for a subscription replacing oldSkus.
     */
    Bundle zzf(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type,
               String developerPayload) throws RemoteException;

    /**
     * getBuyIntentExtraParams: as zzc, with extra parameters.
     */
    Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload,
               Bundle extraParams) throws RemoteException;

    /**
     * consumePurchaseExtraParams: a Bundle with RESPONSE_CODE and DEBUG_MESSAGE.
     */
    Bundle zzl(int apiVersion, String packageName, String purchaseToken, Bundle extraParams)
            throws RemoteException;

    /**
     * acknowledgePurchaseExtraParams: a Bundle with RESPONSE_CODE and DEBUG_MESSAGE.
     */
    Bundle zzn(int apiVersion, String packageName, String purchaseToken, Bundle extraParams)
            throws RemoteException;

    /**
     * Base of a service implementation that lives in the app's process (the host's
     * PlayBillingService): the binder is the service itself.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder that a bind handed over: the in-process service attached to it.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            return obj == null ? null : (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
