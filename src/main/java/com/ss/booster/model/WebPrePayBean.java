/*
 * Carries seven values, sid, ctype, itId, returnUrl, productId, giftId and giftAccountNumber, read
 * through getters only, with no setters in this class.
 */
package com.ss.booster.model;

public class WebPrePayBean {

    private String sid;
    private int ctype;
    private int itId;
    private String returnUrl;
    private String productId;
    private String giftId;
    private String giftAccountNumber;

    public int getCtype() {
        return ctype;
    }

    public String getGiftAccountNumber() {
        return giftAccountNumber;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getItId() {
        return itId;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        // The printed label is H5PrePayBean, not the class name, so a search of the output for
        // this object must use that label; strings that were never filled print as 'null'.
        return "H5PrePayBean{" +
                "sid='" + sid + '\'' +
                ", ctype=" + ctype +
                ", itId=" + itId +
                ", returnUrl='" + returnUrl + '\'' +
                ", productId='" + productId + '\'' +
                ", giftId='" + giftId + '\'' +
                ", giftAccountNumber='" + giftAccountNumber + '\'' +
                '}';
    }
}
