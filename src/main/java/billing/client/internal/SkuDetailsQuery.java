/*
 * Builds one request for all the SKUs of a type, calls the billing service once, and turns every
 * outcome into a SkuDetailsResponse that carries a code, a message and, on success only, the
 * parsed list. call() does this work on whatever thread runs the Callable, then posts a
 * SkuDetailsDelivery built from this query and the response to the main thread, and the Callable
 * itself always returns null. The codes are -1 when the service call throws, 4 for a null bundle
 * or list, the bundle's own non-zero code when it has no list, 6 for code 0 without a list or for
 * a bad entry, and 0 on success.
 */
package billing.client.internal;

import android.os.Bundle;

import app.lib.billing.client.SkuEntry;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Queries the details of the SKUs of one type and posts the answer (SkuDetailsDelivery) to the
 * held listener on the main thread.
 */
public final class SkuDetailsQuery implements Callable<Object> {
    public final BillingClientImpl client;
    public final String skuType;
    public final List<SkuEntry> skuEntries;
    public final SkuDetailsListener listener;

    public SkuDetailsQuery(BillingClientImpl client, String skuType, List<SkuEntry> skuEntries,
                           SkuDetailsListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skuEntries = skuEntries;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        // The query runs first, on this thread; only the delivery is sent to the main thread.
        client.postToMainThread(new SkuDetailsDelivery(this, querySkuDetails()));
        return null;
    }

    /**
     * One getSkuDetails call for all SKUs: the service answers one JSON per SKU in DETAILS_LIST.
     */
    private SkuDetailsResponse querySkuDetails() {
        // The SKUs keep the order of skuEntries, and an empty list still makes the service call.
        ArrayList<String> skus = new ArrayList<>();
        for (SkuEntry skuEntry : skuEntries) {
            skus.add(skuEntry.sku);
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);
        querySkus.putString("playBillingLibraryVersion", client.libraryVersion);
        Bundle skuDetails;
        try {
            // Every Exception is caught here, so any failure of the call becomes -1 with no list.
            skuDetails = client.service.zzb(3, client.context.getPackageName(), skuType, querySkus);
        } catch (Exception e) {
            zza.zzb("BillingClient", "querySkuDetailsAsync got a remote exception (try to reconnect).".concat(String.valueOf(e)));
            return new SkuDetailsResponse(-1, "Service connection is disconnected.", null);
        }
        if (skuDetails == null) {
            zza.zzb("BillingClient", "querySkuDetailsAsync got null sku details list");
            return new SkuDetailsResponse(4, "Null sku details list", null);
        }
        // A bundle without DETAILS_LIST carries the error code; with neither, it is an internal error.
        if (!skuDetails.containsKey("DETAILS_LIST")) {
            int responseCode = zza.zzd(skuDetails, "BillingClient");
            String debugMessage = zza.zze(skuDetails, "BillingClient");
            // Code 0 without a list is not treated as success: it falls through to 6.
            if (responseCode != 0) {
                zza.zzb("BillingClient", new StringBuilder(50).append("getSkuDetails() failed. Response code: ").append(responseCode).toString());
                return new SkuDetailsResponse(responseCode, debugMessage, null);
            }
            zza.zzb("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a detail list.");
            return new SkuDetailsResponse(6, debugMessage, null);
        }
        ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
        // The key can be present with a null value, and that case gives 4, not 6.
        if (detailsList == null) {
            zza.zzb("BillingClient", "querySkuDetailsAsync got null response list");
            return new SkuDetailsResponse(4, "querySkuDetailsAsync got null response list", null);
        }
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        // One bad entry discards everything: with three strings where the second is malformed, the
        // answer is 6 and the first entry is not delivered either.
        for (String json : detailsList) {
            try {
                SkuDetails details = new SkuDetails(json);
                zza.zza("BillingClient", "Got sku details: ".concat(String.valueOf(details)));
                skuDetailsList.add(details);
            } catch (JSONException | IllegalArgumentException e) {
                // Also thrown for JSON without a SKU id or type.
                zza.zzb("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                return new SkuDetailsResponse(6, "Error trying to decode SkuDetails.", null);
            }
        }
        // An empty DETAILS_LIST gives code 0 with an empty list, not null.
        return new SkuDetailsResponse(0, "", skuDetailsList);
    }
}
