package billing.client.internal;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class SkuRequest {
    public String type;
    /**
     * SubscriptionReplaceCall sends this as a one-element SKU list.
     */
    public String sku;

    public String packageName;
    public int responseCode = 0;

    public boolean subscriptionSupported;
    public boolean pending;

    public String token;

    public ArrayList<SkuDetails> skuDetails;

    /**
     * Obfuscated account id (PurchaseFlow sets the order id); it comes back in the purchase's
     * account identifiers.
     */
    public String accountId;
    public String profileId;
    /**
     * Purchase token of the subscription that sku (the old SKU) replaces.
     */
    public String oldSkuPurchaseToken;
    public int prorationMode;
    /**
     * VR purchase flow (buy intent API 7).
     */
    public boolean alternateFlow;
    /**
     * The first SKU names a package of its own (skuPackageName).
     */
    public boolean hasSkuPackage;
}
