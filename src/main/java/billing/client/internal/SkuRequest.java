package billing.client.internal;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class SkuRequest {
    public String type;
    /**
     * SubscriptionQueryCall sends this as a one-element SKU list.
     */
    public String sku;

    public String packageName;
    public int responseCode = 0;

    public boolean subscriptionSupported;
    public boolean pending;

    public String token;

    public ArrayList<SkuDetails> skuDetails;
}
