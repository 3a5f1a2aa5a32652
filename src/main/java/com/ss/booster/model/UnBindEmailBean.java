/*
 * Serializable holder of a certificate string and a routeActivity string, both read through
 * getters only.
 */
package com.ss.booster.model;

import java.io.Serializable;

public class UnBindEmailBean implements Serializable {

    private String certificate;
    private String routeActivity;

    public String getCertificate() {
        return certificate;
    }

    public String getRouteActivity() {
        return routeActivity;
    }
}
