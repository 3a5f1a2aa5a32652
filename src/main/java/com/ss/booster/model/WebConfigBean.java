/*
 * Holds payUrl, which only setPayUrl writes; the class has no getter for it.
 */
package com.ss.booster.model;

public class WebConfigBean {

    private String payUrl;

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

}
