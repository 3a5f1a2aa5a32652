/*
 * Starts a purchase for one SKU once a SKU details query answers. onSkuDetails picks the detail
 * whose SKU equals skuId and builds a SkuRequest that carries the order id. executeMethod then
 * checks what the shared client supports, builds the buy intent extras, and waits up to 5 seconds
 * for the buy intent. When it arrives, the intent is started through ProxyBillingActivity. Each
 * failure is passed to client.broadcastManager.receiver.handler and returned as a BillingResult,
 * which the caller tracks and logs. The client is read from PurchaseUploader.billingClient, and
 * order pay types are written to PurchaseUploader.subscriptionOrders.
 */
package app.billing.purchase;

import billing.client.internal.BillingResults;
import billing.client.internal.BillingResult;
import billing.client.internal.BillingClientImpl;
import billing.client.internal.PurchaseCall;
import billing.client.internal.SkuRequest;
import billing.client.internal.SkuDetailsListener;
import billing.client.internal.SkuPurchaseCall;
import billing.client.internal.SubscriptionReplaceCall;

import app.analytics.AnalyticsHelper;
import app.ui.activity.Logger;
import app.text.format.TextFormatter;
import app.booster.core.feature.pay.ResponseCodeListener;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to one order, SKU, pay type and activity, so one instance serves a single details
 * callback.
 */
public final class PurchaseFlow implements SkuDetailsListener {
    public final Activity activity;
    public final ResponseCodeListener jsBridge;
    /**
     * Also becomes the SkuRequest accountId and appears in every analytics event sent from here.
     */
    public final String orderId;
    public final String skuId;
    /**
     * Only compared with 5, to decide what goes into subscriptionOrders for this order.
     */
    public final int payType;

    public PurchaseFlow(ResponseCodeListener jsBridge, String orderId, int payType, String skuId,
                 Activity activity) {
        this.jsBridge = jsBridge;
        this.orderId = orderId;
        this.payType = payType;
        this.skuId = skuId;
        this.activity = activity;
    }

    @Override
    public final void onSkuDetails(BillingResult billingResult, List<SkuDetails> skuDetails) {
        // Only response code 0 with a non-null list goes on. Anything else calls "prePayCallBack"
        // in the page through jsBridge (with the prepay response) and tracks event "2".
        if (billingResult.responseCode == 0 && skuDetails != null) {
            // Throws before the pay type is recorded if there is no bridge callback.
            Objects.requireNonNull(jsBridge);
            // Null or empty order ids are not stored. Otherwise the map holds true only when
            // payType is 5, so payType 2 stores false. A repeated order id overwrites its earlier
            // entry.
            if (!TextUtils.isEmpty(orderId)) {
                PurchaseUploader.subscriptionOrders.put(orderId, payType == 5);
            }
            // Only the first detail whose SKU equals skuId is bought, and then the method returns.
            // If no detail matches, nothing is launched, tracked or sent to jsBridge.
            for (SkuDetails skuDetail : skuDetails) {
                // skuId must be non-null here, because equals is called on it.
                if (!skuId.equals(skuDetail.getSku())) {
                    continue;
                }
                Logger.info("进行购买");
                AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "1", orderId, skuId, "");
                ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();
                skuDetailsParamsList.add(skuDetail);
                if (skuDetailsParamsList.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
                int size = skuDetailsParamsList.size();
                for (int i = 0; i < size; i++) {
                    if (skuDetailsParamsList.get(i) == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                // A list of more than one SKU passes only if each type equals the first type, or
                // either side is play_pass_subs. The OooO0OO comparison below uses the same
                // play_pass_subs exemption.
                if (skuDetailsParamsList.size() > 1) {
                    SkuDetails firstSku = skuDetailsParamsList.get(0);
                    String firstType = firstSku.getType();
                    int typeCount = skuDetailsParamsList.size();
                    for (int i = 0; i < typeCount; i++) {
                        SkuDetails otherSku = skuDetailsParamsList.get(i);
                        if (!firstType.equals("play_pass_subs") && !otherSku.getType().equals("play_pass_subs")
                                && !firstType.equals(otherSku.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String firstPackage = firstSku.OooO0OO();
                    int packageCount = skuDetailsParamsList.size();
                    for (int i = 0; i < packageCount; i++) {
                        SkuDetails otherSku = skuDetailsParamsList.get(i);
                        if (!firstType.equals("play_pass_subs") && !otherSku.getType().equals("play_pass_subs")
                                && !firstPackage.equals(otherSku.OooO0OO())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                SkuRequest billingFlowParams = new SkuRequest();
                // accountId, profileId, prorationMode, alternateFlow and hasSkuPackage feed the
                // extra params check in executeMethod. A non-null orderId alone already makes that
                // check require extraParamsSupported.
                billingFlowParams.hasSkuPackage = !skuDetailsParamsList.get(0).OooO0OO().isEmpty();
                billingFlowParams.accountId = orderId;
                billingFlowParams.profileId = null;
                billingFlowParams.oldSkuPurchaseToken = null;
                billingFlowParams.sku = null;
                billingFlowParams.prorationMode = 0;
                billingFlowParams.skuDetails = skuDetailsParamsList;
                billingFlowParams.alternateFlow = false;

                // OK only means the buy intent was started, not that the purchase finished.
                BillingResult launchResult = executeMethod(billingFlowParams);
                // 返回值
                AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "3", orderId, "" + launchResult.responseCode, "");
                Logger.info(TextFormatter.concatNumber("购买后的返回值为", launchResult.responseCode));
                return;
            }
        } else {
            // jsBridge receives the raw response code. When the code is 0 but the list is null, it
            // still receives 0.
            jsBridge.accept(billingResult.responseCode);
            AnalyticsHelper.trackEvent("MK_GOOGLE_PAY", "2", orderId, skuId, "");
        }
    }

    /**
     * The checks run in this order: ready, subscriptions, subscription update, extra params,
     * multi-item. The first one that fails hands its result to the handler with null and returns
     * it. The buy intent is requested only after all of them pass.
     */
    private BillingResult executeMethod(SkuRequest billingFlowParams) {
        BillingResult billingResult;
        // Assumes the shared client is a BillingClientImpl. Any other type throws
        // ClassCastException.
        BillingClientImpl client = (BillingClientImpl) PurchaseUploader.billingClient;
        if (!client.isReady()) {
            billingResult = BillingResults.SERVICE_DISCONNECTED;
            client.broadcastManager.receiver.handler.handle(billingResult, null);
            return billingResult;
        }
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.addAll(billingFlowParams.skuDetails);
        // The first detail decides the item type, the package name and the detail passed to the
        // purchase call.
        SkuDetails skuDetails = skuDetailsList.get(0);
        String skuType = skuDetails.getType();
        // Only the first detail's type is checked. A single subs detail fails here when
        // subscriptionsSupported is false, while inapp passes.
        if (skuType.equals("subs") && !client.subscriptionsSupported) {
            zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
            billingResult = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
            client.broadcastManager.receiver.handler.handle(billingResult, null);
            return billingResult;
        }
        String oldSkuPurchaseToken = billingFlowParams.oldSkuPurchaseToken;
        // A non-null token marks a subscription replacement. It needs subscriptionUpdateSupported,
        // and when extra params are unsupported it selects SubscriptionReplaceCall.
        if (oldSkuPurchaseToken != null && !client.subscriptionUpdateSupported) {
            zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
            billingResult = BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED;
            client.broadcastManager.receiver.handler.handle(billingResult, null);
            return billingResult;
        }
        boolean usesExtraParams = billingFlowParams.alternateFlow || billingFlowParams.accountId != null
                || billingFlowParams.profileId != null || billingFlowParams.prorationMode != 0
                || billingFlowParams.hasSkuPackage;
        if (usesExtraParams && !client.extraParamsSupported) {
            zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingResult = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
            client.broadcastManager.receiver.handler.handle(billingResult, null);
            return billingResult;
        }
        if (skuDetailsList.size() > 1 && !client.multiItemSupported) {
            zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
            billingResult = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
            client.broadcastManager.receiver.handler.handle(billingResult, null);
            return billingResult;
        }
        // Joins each detail's string form for the log messages: two details give "A, B", and a
        // single detail gets no separator.
        String skuList = "";
        for (int i = 0; i < skuDetailsList.size(); i++) {
            String previous = String.valueOf(skuList);
            String current = String.valueOf(skuDetailsList.get(i));
            skuList = TextFormatter.appendAll(new StringBuilder(previous.length() + current.length()), previous, current, "").toString();
            if (i < skuDetailsList.size() - 1) {
                skuList = String.valueOf(skuList).concat(", ");
            }
        }
        // 41 is the combined length of the two fixed text pieces, so the builder is sized before
        // appending.
        zza.zza("BillingClient", new StringBuilder(String.valueOf(skuList).length() + 41 + skuType.length()).append("Constructing buy intent for ").append(skuList).append(", item type: ").append(skuType).toString());
        Future future;
        if (client.extraParamsSupported) {
            // The bundle returned by zza.zzg from the request and client flags is the base that
            // the lists below are added to.
            Bundle extraParams = zza.zzg(billingFlowParams, client.inAppSubsMode, client.enablePendingPurchases, client.libraryVersion);
            ArrayList<String> skuDetailsTokens = new ArrayList<>();
            ArrayList<String> offerTokens = new ArrayList<>();
            ArrayList<String> offerIds = new ArrayList<>();
            ArrayList<Integer> offerTypes = new ArrayList<>();
            int count = skuDetailsList.size();
            boolean hasOfferToken = false;
            boolean hasOfferId = false;
            boolean hasOfferType = false;
            // The offer lists stay index-aligned with skuDetailsList. A detail with no offer adds
            // an empty string or 0, and each has-flag turns true once any detail has a non-empty
            // value. For example, offer ids "" and "x" give the list ["", "x"] with hasOfferId
            // true.
            for (int i = 0; i < count; i++) {
                SkuDetails item = skuDetailsList.get(i);
                if (!item.OooO0O0.optString("skuDetailsToken").isEmpty()) {
                    skuDetailsTokens.add(item.OooO0O0.optString("skuDetailsToken"));
                }
                String originalJson = item.OooO00o;
                String offerToken = "";
                try {
                    // The offer token is read by parsing OooO00o as JSON, while the other offer
                    // fields come from OooO0O0.
                    offerToken = new JSONObject(originalJson).optString("offer_id_token");
                } catch (JSONException e) {
                    // unparsable JSON leaves the offer token empty
                }
                String offerId = item.OooO0O0.optString("offer_id");
                int offerType = item.OooO0O0.optInt("offer_type");
                offerTokens.add(offerToken);
                hasOfferToken |= !TextUtils.isEmpty(offerToken);
                offerIds.add(offerId);
                hasOfferId |= !TextUtils.isEmpty(offerId);
                offerTypes.add(Integer.valueOf(offerType));
                hasOfferType |= offerType != 0;
            }
            if (!skuDetailsTokens.isEmpty()) {
                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
            }
            if (hasOfferToken) {
                // An offer token needs offerTokenSupported. Without it the launch fails with
                // OFFER_ID_TOKEN_NOT_SUPPORTED before any call is made.
                if (!client.offerTokenSupported) {
                    billingResult = BillingResults.OFFER_ID_TOKEN_NOT_SUPPORTED;
                    client.broadcastManager.receiver.handler.handle(billingResult, null);
                    return billingResult;
                }
                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
            }
            if (hasOfferId) {
                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
            }
            if (hasOfferType) {
                extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
            }
            boolean skuPackageName;
            // Whether a package name was set also decides whether apiVersion can be 15.
            if (!TextUtils.isEmpty(skuDetails.OooO0OO())) {
                extraParams.putString("skuPackageName", skuDetails.OooO0OO());
                skuPackageName = true;
            } else {
                skuPackageName = false;
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("accountName", null);
            }
            // The first detail travels separately, so only the details from index 1 on are listed
            // as additional SKUs with their types, in matching order.
            if (skuDetailsList.size() > 1) {
                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                for (int i = 1; i < skuDetailsList.size(); i++) {
                    additionalSkus.add(skuDetailsList.get(i).getSku());
                    additionalSkuTypes.add(skuDetailsList.get(i).getType());
                }
                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
            }
            // PROXY_PACKAGE comes from the intent that launched the activity. When present, its
            // version name is added, or "package not found" if the package manager has no such
            // package.
            String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
            if (!TextUtils.isEmpty(proxyPackage)) {
                extraParams.putString("proxyPackage", proxyPackage);
                try {
                    extraParams.putString("proxyPackageVersion", client.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                } catch (PackageManager.NameNotFoundException e2) {
                    extraParams.putString("proxyPackageVersion", "package not found");
                }
            }
            // API version requested for the buy intent
            int apiVersion = client.skuPackageSupported && skuPackageName ? 15
                    : client.inAppSubsMode ? 9 : billingFlowParams.alternateFlow ? 7 : 6;
            // apiVersion is 15 when skuPackageSupported is set and a package was put in the
            // extras. Otherwise it is 9 in inAppSubsMode, then 7 for alternateFlow, else 6. So a
            // request with an empty package and inAppSubsMode off gets 6.
            future = client.executeAsync(new PurchaseCall(client, apiVersion, skuDetails, skuType, billingFlowParams, extraParams), 5000L, null);
        } else {
            // Without extra params support, only a replacement call or a plain SKU purchase call
            // is possible, and neither gets the bundle built above.
            future = oldSkuPurchaseToken != null
                    ? client.executeAsync(new SubscriptionReplaceCall(client, billingFlowParams, skuDetails), 5000L, null)
                    : client.executeAsync(new SkuPurchaseCall(client, skuDetails, skuType), 5000L, null);
        }
        try {
            // Waits at most 5000 ms. A timeout or cancellation maps to SERVICE_TIMEOUT below. Any
            // other exception, such as an interrupt or a failure inside the call, maps to
            // SERVICE_DISCONNECTED.
            Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = zza.zzd(bundle, "BillingClient");
            String debugMessage = zza.zze(bundle, "BillingClient");
            // A non-zero code is returned as a new BillingResult that carries the bundle's code
            // and debug message.
            if (responseCode != 0) {
                zza.zzb("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                billingResult = new BillingResult();
                billingResult.responseCode = responseCode;
                billingResult.debugMessage = debugMessage;
                client.broadcastManager.receiver.handler.handle(billingResult, null);
                return billingResult;
            }
            // The pending intent stored under BUY_INTENT is forwarded to ProxyBillingActivity,
            // started from the activity given to this flow.
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);
        } catch (TimeoutException | CancellationException e3) {
            int size = String.valueOf(skuList).length();
            zza.zzb("BillingClient", new StringBuilder(size + 68).append("Time out while launching billing flow: ; for sku: ").append(skuList).append("; try to reconnect").toString());
            billingResult = BillingResults.SERVICE_TIMEOUT;
            client.broadcastManager.receiver.handler.handle(billingResult, null);
            return billingResult;
        } catch (Exception e4) {
            int size = String.valueOf(skuList).length();
            zza.zzb("BillingClient", new StringBuilder(size + 69).append("Exception while launching billing flow: ; for sku: ").append(skuList).append("; try to reconnect").toString());
            billingResult = BillingResults.SERVICE_DISCONNECTED;
            client.broadcastManager.receiver.handler.handle(billingResult, null);
            return billingResult;
        }
        // Reached only when the bundle's code was 0 and startActivity returned without throwing.
        return BillingResults.OK;
    }
}
