// Stand-in for Play billing's ProxyBillingActivity (com.android.billingclient:billing): the served
// 4.0.0 has other internal members than the app calls. It starts the buy PendingIntent that
// PurchaseFlow hands it (extra "BUY_INTENT") and sends the flow's result, as is, to the app's
// PURCHASES_UPDATED receiver; a flow that gives no result is sent without extras, which the
// receiver reads as an error.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already started the flow; its result still comes to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (buyIntent == null) {
            sendPurchasesUpdated(null);
            finish();
            return;
        }
        try {
            // The flow is the only activity started from here, so its request code is not checked.
            startIntentSenderForResult(buyIntent.getIntentSender(), 0, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            sendPurchasesUpdated(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendPurchasesUpdated(data == null ? null : data.getExtras());
        finish();
    }

    /**
     * Broadcasts the flow's result extras to this app only.
     */
    private void sendPurchasesUpdated(Bundle extras) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.setPackage(getApplicationContext().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        sendBroadcast(intent);
    }
}
