package app.booster.core.feature.pay;

/**
 * Takes a billing response code. JsBridge hands one to PurchaseFlow, which calls it when the SKU
 * query fails, to answer the page's prePayCallBack.
 */
public interface ResponseCodeListener {
    void accept(int responseCode);
}
