/*
 * Fixed BillingResult values for failures and states the client detects locally, each built once
 * by result when the class loads.
 */
package billing.client.internal;

/**
 * Shared results the client reports without asking the service. Callers get these instances
 * themselves, so never modify one.
 */
public final class BillingResults {

    /**
     * Setup reports this only when the last inapp support check, from version 15 down to 3,
     * answered 0.
     */
    public static final BillingResult OK = result(0, "");

    /**
     * currentStateResult returns this when connectionState is 1 or 2, that is connecting or
     * connected, yet the call could not run.
     */
    public static final BillingResult ERROR = result(6, "An internal error occurred.");

    /**
     * Also what ConsumeTimeoutTask hands the listener when a consume times out.
     */
    public static final BillingResult SERVICE_DISCONNECTED = result(-1, "Service connection is disconnected.");

    public static final BillingResult SERVICE_TIMEOUT = result(-3, "Timeout communicating with service.");

    /**
     * Code 5 is shared with SKU_TYPE_EMPTY and INVALID_PURCHASE_TOKEN, so only debugMessage tells
     * these three apart.
     */
    public static final BillingResult CLIENT_CONNECTING = result(5, "Client is already in the process of connecting to billing service.");

    /**
     * Setup reports this when no inapp version answered 0 or the check threw.
     */
    public static final BillingResult BILLING_UNAVAILABLE = result(3, "Billing service unavailable on device.");

    public static final BillingResult SKU_TYPE_EMPTY = result(5, "SKU type can't be empty.");

    public static final BillingResult INVALID_PURCHASE_TOKEN = result(5, "Invalid purchase token.");

    // Acknowledge needs In-app Billing API 9.
    public static final BillingResult API_NOT_SUPPORTED = result(3, "Google Play In-app Billing API version is less than 9");

    // Response code -2 is FEATURE_NOT_SUPPORTED.
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = result(-2, "Client does not support subscriptions.");

    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = result(-2, "Client does not support subscriptions update.");

    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = result(-2, "Client does not support extra params.");

    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = result(-2, "Client does not support multi-item purchases.");

    public static final BillingResult OFFER_ID_TOKEN_NOT_SUPPORTED = result(-2, "Client does not support offer_id_token.");

    private BillingResults() {
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = responseCode;
        billingResult.debugMessage = debugMessage;
        return billingResult;
    }
}
