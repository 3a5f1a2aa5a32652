/*
 * Serializable wrapper for starting a Google Play purchase, holding a code, a message and order
 * data, all filled through setters.
 */
package com.ss.booster.model;

import java.io.Serializable;

/**
 * 拉起GP的交易信息
 */

public class GooglePayBean implements Serializable {

    private int code;
    private WebOrderBean data;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(WebOrderBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
