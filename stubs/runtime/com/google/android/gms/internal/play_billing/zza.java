// Stand-in for the Play billing library's internal helper com.google.android.gms.internal.play_billing.zza
// (com.android.billingclient:billing; the served 4.0.0 has other members under these names): logging,
// reading the service's result Bundles, and building the extras Bundles sent with launch, consume and
// acknowledge calls. The requests are the app's billing.client.internal types.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import billing.client.internal.SkuRequest;
import billing.client.internal.TokenRequest;
import billing.client.internal.TokenWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public final class zza {

    // The code the app's billing client gives an internal error (as SkuDetailsQuery does).
    private static final int ERROR = 6;

    private zza() {
    }

    /**
     * Verbose log.
     */
    public static void zza(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * Warning log.
     */
    public static void zzb(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The RESPONSE_CODE of a result (0 when it holds none); ERROR when there is no result, as when
     * a purchase flow ended without one (ProxyBillingActivity).
     */
    public static int zzd(Bundle bundle, String tag) {
        return bundle == null ? ERROR : bundle.getInt("RESPONSE_CODE");
    }

    /**
     * The DEBUG_MESSAGE of a result, "" when there is none.
     */
    public static String zze(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    /**
     * Extras of a launch (buy intent) call: the library version, what the request sets (the
     * obfuscated account and profile ids, the proration mode, the VR flow, the subscription it
     * replaces), and the pending-purchases flag on clients with API 9.
     */
    public static Bundle zzg(SkuRequest request, boolean apiV9, boolean enablePendingPurchases, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (request.prorationMode != 0) {
            bundle.putInt("prorationMode", request.prorationMode);
        }
        if (!TextUtils.isEmpty(request.accountId)) {
            bundle.putString("accountId", request.accountId);
        }
        if (!TextUtils.isEmpty(request.profileId)) {
            bundle.putString("obfuscatedProfileId", request.profileId);
        }
        if (request.alternateFlow) {
            bundle.putBoolean("vr", true);
        }
        if (!TextUtils.isEmpty(request.oldSkuPurchaseToken)) {
            bundle.putString("oldSkuPurchaseToken", request.oldSkuPurchaseToken);
            if (!TextUtils.isEmpty(request.sku)) {
                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(request.sku)));
            }
        }
        if (apiV9 && enablePendingPurchases) {
            bundle.putBoolean("enablePendingPurchases", true);
        }
        return bundle;
    }

    /**
     * Extras of a consume call: the library version, on clients with API 9. The token itself is
     * an argument of the call.
     */
    public static Bundle zzj(TokenWrapper request, boolean apiV9, String libraryVersion) {
        Bundle bundle = new Bundle();
        if (apiV9) {
            bundle.putString("playBillingLibraryVersion", libraryVersion);
        }
        return bundle;
    }

    /**
     * Extras of an acknowledge call: the library version. The token itself is an argument of the
     * call.
     */
    public static Bundle zzk(TokenRequest request, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        return bundle;
    }
}
