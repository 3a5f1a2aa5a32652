package app.lib.billing.client;

/**
 * One SKU id of a SKU details query.
 */
public final class SkuEntry {
    public final String sku;

    public SkuEntry(String sku) {
        this.sku = sku;
    }
}
