// Stand-in for the Play billing service AIDL interface (IInAppBillingService; in the billing library
// an internal interface whose methods carry the obfuscated zz names the app calls). An AIDL-shaped
// IInterface: Stub.asInterface wraps a Binder, so an in-process stand-in service can be bound.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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
     * Base of a service implementation; its onTransact unpacks the calls that Proxy packs.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        // Transaction codes follow the letter of each method name (zza is the first).
        static final int TRANSACTION_zza = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_zzb = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_zzc = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_zze = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_zzf = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_zzg = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_zzl = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_zzn = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder: the object itself when it lives in this process, else a
         * Proxy that sends each call through the binder.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_zza: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = zza(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_zzb: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = zzb(data.readInt(), data.readString(), data.readString(), readBundle(data));
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_zzc: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = zzc(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readString());
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_zze: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = zze(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_zzf: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = zzf(data.readInt(), data.readString(), data.createStringArrayList(),
                            data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_zzg: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = zzg(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readString(), readBundle(data));
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_zzl: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = zzl(data.readInt(), data.readString(), data.readString(), readBundle(data));
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_zzn: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = zzn(data.readInt(), data.readString(), data.readString(), readBundle(data));
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        // A Bundle travels as a presence flag followed by its contents.
        static void writeBundle(Parcel parcel, Bundle bundle) {
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        static Bundle readBundle(Parcel parcel) {
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }

        /**
         * Packs each call into a transaction on a remote binder.
         */
        private static final class Proxy implements IInAppBillingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int zza(int apiVersion, String packageName, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    remote.transact(TRANSACTION_zza, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle zzb(int apiVersion, String packageName, String type, Bundle skusBundle)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    writeBundle(data, skusBundle);
                    remote.transact(TRANSACTION_zzb, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle zzc(int apiVersion, String packageName, String sku, String type, String developerPayload)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(sku);
                    data.writeString(type);
                    data.writeString(developerPayload);
                    remote.transact(TRANSACTION_zzc, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int zze(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(purchaseToken);
                    remote.transact(TRANSACTION_zze, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle zzf(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type,
                              String developerPayload) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeStringList(oldSkus);
                    data.writeString(newSku);
                    data.writeString(type);
                    data.writeString(developerPayload);
                    remote.transact(TRANSACTION_zzf, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload,
                              Bundle extraParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(sku);
                    data.writeString(type);
                    data.writeString(developerPayload);
                    writeBundle(data, extraParams);
                    remote.transact(TRANSACTION_zzg, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle zzl(int apiVersion, String packageName, String purchaseToken, Bundle extraParams)
                    throws RemoteException {
                return tokenCall(TRANSACTION_zzl, apiVersion, packageName, purchaseToken, extraParams);
            }

            @Override
            public Bundle zzn(int apiVersion, String packageName, String purchaseToken, Bundle extraParams)
                    throws RemoteException {
                return tokenCall(TRANSACTION_zzn, apiVersion, packageName, purchaseToken, extraParams);
            }

            // zzl and zzn carry the same arguments.
            private Bundle tokenCall(int code, int apiVersion, String packageName, String purchaseToken,
                                     Bundle extraParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(purchaseToken);
                    writeBundle(data, extraParams);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
