// Stand-in for Play billing's SkuDetails (com.android.billingclient:billing): the served 4.0.0 has
// other internal members than the app calls. One product as the Play store describes it in JSON;
// OooO00o / OooO0O0 / OooO0OO() are the names the app uses (see the members).
package com.android.billingclient.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    /**
     * The original JSON.
     */
    public final String OooO00o;

    /**
     * The JSON, parsed.
     */
    public final JSONObject OooO0O0;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        OooO00o = jsonSkuDetails;
        OooO0O0 = new JSONObject(jsonSkuDetails);
        // SkuDetailsQuery takes a product without an id or a type for bad JSON.
        if (TextUtils.isEmpty(getSku()) || TextUtils.isEmpty(getType())) {
            throw new IllegalArgumentException();
        }
    }

    public String getSku() {
        return OooO0O0.optString("productId");
    }

    public String getType() {
        return OooO0O0.optString("type");
    }

    /**
     * Package the SKU belongs to ("" when the JSON names none).
     */
    public String OooO0OO() {
        return OooO0O0.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + OooO00o;
    }
}
