// Stand-in for Play billing's ProxyBillingActivity (com.android.billingclient:billing): the served
// 4.0.0 has other internal members than the app calls. It starts the buy PendingIntent it is given
// (extra "BUY_INTENT") and hands the flow's result, as is, to the app's PURCHASES_UPDATED receiver.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

public class ProxyBillingActivity extends Activity {

    private static final String TAG = "ProxyBillingActivity";
    private static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already started the flow; its result still comes to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        zza.zza(TAG, "Launching Play Store billing flow");
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (buyIntent == null) {
            zza.zzb(TAG, "No buy intent to launch.");
            sendPurchasesUpdated(null);
            finish();
            return;
        }
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            zza.zzb(TAG, "Got exception while trying to start a purchase flow: " + e);
            sendPurchasesUpdated(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY) {
            Bundle extras = data == null ? null : data.getExtras();
            int responseCode = zza.zzd(extras, TAG);
            if (resultCode != RESULT_OK || responseCode != 0) {
                zza.zzb(TAG, "Activity finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
            }
            sendPurchasesUpdated(extras);
        }
        finish();
    }

    /**
     * Broadcasts the flow's result extras to this app only; without any, an ERROR result.
     */
    private void sendPurchasesUpdated(Bundle extras) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.setPackage(getApplicationContext().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        } else {
            intent.putExtra("RESPONSE_CODE", 6);
            intent.putExtra("DEBUG_MESSAGE", "An internal error occurred.");
        }
        sendBroadcast(intent);
    }
}
