/*
 * Holds a key, a value and five extra strings, e1 to e5, read through getters only.
 */
package com.ss.booster.model;

public class WebReportBean {

    /**
     * All seven fields start as empty strings, so on a bean that was never filled each getter
     * returns an empty string instead of null.
     */
    private String key = "";
    private String value = "";
    private String e1 = "";
    private String e2 = "";
    private String e3 = "";
    private String e4 = "";
    private String e5 = "";

    public String getE1() {
        return e1;
    }

    public String getE2() {
        return e2;
    }

    public String getE3() {
        return e3;
    }

    public String getE4() {
        return e4;
    }

    public String getKey() {
        return key;
    }

    public String getE5() {
        return e5;
    }

    public String getValue() {
        return value;
    }
}
