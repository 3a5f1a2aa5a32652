package billing.client.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zza;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives PURCHASES_UPDATED (sent when a purchase flow ends) and hands its result and purchases
 * to the handler.
 */
public final class PurchasesUpdatedReceiver extends BroadcastReceiver {
    public final BillingBroadcastManager owner;
    public final PurchasesListener handler;
    /**
     * Set once the receiver is registered, so it is registered only once.
     */
    public boolean registered;

    public PurchasesUpdatedReceiver(BillingBroadcastManager owner, PurchasesListener handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = zza.zzd(extras, "BillingBroadcastManager");
        billingResult.debugMessage = zza.zze(extras, "BillingBroadcastManager");
        handler.handle(billingResult, purchases(extras));
    }

    /**
     * The purchases in the extras: the INAPP_PURCHASE_DATA_LIST, else the single
     * INAPP_PURCHASE_DATA; null when there are none.
     */
    private static List<Purchase> purchases(Bundle extras) {
        if (extras == null) {
            return null;
        }
        ArrayList<String> dataList = extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (dataList == null) {
            String data = extras.getString("INAPP_PURCHASE_DATA");
            if (data == null) {
                zza.zzb("BillingHelper", "Couldn't find purchase data.");
                return null;
            }
            dataList = new ArrayList<>();
            dataList.add(data);
        }
        List<Purchase> purchases = new ArrayList<>();
        for (String data : dataList) {
            try {
                purchases.add(new Purchase(data));
            } catch (JSONException e) {
                zza.zzb("BillingHelper", "Got an exception trying to decode the purchase: ".concat(String.valueOf(e)));
            }
        }
        return purchases;
    }
}
