package com.ss.booster.model;

import java.io.Serializable;

public class UploadGpBean implements Serializable {
    /**
     * gpOrderId and the other string fields stay null until their setters run.
     */
    private String gpOrderId;
    /**
     * isSub is an int that starts at 0, not a boolean, and setIsSub stores whatever value it is
     * given.
     */
    private int isSub = 0;
    private String obfuscatedAccountId;
    private String packageName;
    private String purchaseToken;
    private String productId;
    /**
     * Starts false and stays false until setAcknowledged(true) is called.
     */
    private boolean acknowledged;

    public void setGpOrderId(String gpOrderId) {
        this.gpOrderId = gpOrderId;
    }

    public String getGpOrderId() {
        return gpOrderId;
    }

    public int getIsSub() {
        return isSub;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
