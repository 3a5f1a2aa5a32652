/*
 * Describes a banner by target, type, url and urlType, all read-only here; TYPE_AD_PIC is the type
 * value 1 that callers can compare getType against.
 */
package com.ss.booster.model;

public class SurveyBannerBean {

    public static final int TYPE_AD_PIC = 1;
    private String target;
    private int type;
    private String url;
    private int urlType;

    public String getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }
}
