// Stand-in for Google Play's billing service (the Play Store's InAppBillingService, bound by the
// action com.android.vending.billing.InAppBillingService.BIND): a plain binder in this process that
// the host answers the app's bind with. It supports the billing API versions, describes each SKU
// asked for, and sells nothing: every buy request is refused, so every purchase stays unpaid.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayBillingService extends IInAppBillingService.Stub {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final ComponentName COMPONENT =
            new ComponentName("com.android.vending", "com.google.android.finsky.billing.iab.InAppBillingService");

    // response codes (BillingResponseCode)
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    /** The calls the app made, in order, e.g. "getBuyIntentExtraParams inapp booster_month BO00000001". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Installs the Play Store with this service, as the host: the app's bind intent resolves to it
     * and a bind hands the app this binder.
     */
    public PlayBillingService install() {
        shadowOf(Host.app().getPackageManager()).addServiceIfNotPresent(COMPONENT);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForService(COMPONENT, new IntentFilter(BIND));
        Intent bind = new Intent(BIND).setPackage(COMPONENT.getPackageName()).setComponent(COMPONENT);
        shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(bind, COMPONENT, this);
        return this;
    }

    /** isBillingSupported: API 3 to 17, for in-app items and subscriptions. */
    @Override
    public int zza(int apiVersion, String packageName, String type) {
        boolean known = "inapp".equals(type) || "subs".equals(type);
        return known && apiVersion >= 3 && apiVersion <= 17 ? OK : BILLING_UNAVAILABLE;
    }

    /** getSkuDetails: each SKU of ITEM_ID_LIST as an item of the type asked for. */
    @Override
    public Bundle zzb(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        calls.add("getSkuDetails " + type + " " + skus);
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skus) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                        .put("skuDetailsToken", "details-" + sku).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = result(OK, "");
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** getBuyIntent. */
    @Override
    public Bundle zzc(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        calls.add("getBuyIntent " + type + " " + sku);
        return buy(sku, type, new Bundle());
    }

    /** getBuyIntentToReplaceSkus. */
    @Override
    public Bundle zzf(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type,
                      String developerPayload) {
        calls.add("getBuyIntentToReplaceSkus " + type + " " + newSku);
        return buy(newSku, type, new Bundle());
    }

    /** getBuyIntentExtraParams; the order number comes as the obfuscated account id. */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload,
                      Bundle extraParams) {
        calls.add("getBuyIntentExtraParams " + type + " " + sku + " " + extraParams.getString("accountId"));
        return buy(sku, type, extraParams);
    }

    /** Every buy request: refused, nothing is sold here. */
    protected Bundle buy(String sku, String type, Bundle extraParams) {
        return result(BILLING_UNAVAILABLE, "The Play billing stand-in sells nothing.");
    }

    /** consumePurchase: nothing was sold, so nothing is owned. */
    @Override
    public int zze(int apiVersion, String packageName, String purchaseToken) {
        calls.add("consumePurchase " + purchaseToken);
        return ITEM_NOT_OWNED;
    }

    /** consumePurchaseExtraParams. */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        calls.add("consumePurchase " + purchaseToken);
        return result(ITEM_NOT_OWNED, "Item not owned.");
    }

    /** acknowledgePurchaseExtraParams. */
    @Override
    public Bundle zzn(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        calls.add("acknowledgePurchase " + purchaseToken);
        return result(ITEM_NOT_OWNED, "Item not owned.");
    }

    protected static Bundle result(int responseCode, String debugMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", debugMessage);
        return bundle;
    }
}
