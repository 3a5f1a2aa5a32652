// Stand-in for Play billing's Purchase (com.android.billingclient:billing): the served 4.0.0 has
// other internal members than the app calls. A purchase as the Play store reports it, read from its
// JSON; OooO0OO and OooO00o() are the names the app uses for the parsed JSON and the account ids.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /**
     * The purchase JSON, parsed.
     */
    public final JSONObject OooO0OO;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        OooO0OO = new JSONObject(jsonPurchaseInfo);
    }

    public String getPurchaseToken() {
        return OooO0OO.optString("purchaseToken");
    }

    /**
     * The obfuscated account id the purchase was launched with, or null when the purchase carries
     * none.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        if (!OooO0OO.has("obfuscatedAccountId")) {
            return null;
        }
        return new AccountIdentifiers(OooO0OO.optString("obfuscatedAccountId"));
    }

    // The app's name for getAccountIdentifiers().
    public AccountIdentifiers OooO00o() {
        return getAccountIdentifiers();
    }
}
