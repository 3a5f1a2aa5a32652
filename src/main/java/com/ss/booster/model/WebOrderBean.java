/*
 * Wraps a single order number string with a getter and a setter; the value is null until it is
 * set.
 */
package com.ss.booster.model;

public class WebOrderBean {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
