/*
 * Home-page banner item whose urlType says how its url content is rendered: as a static image, a
 * GIF or a Lottie animation.
 */
package com.ss.booster.model;

import android.text.TextUtils;

/**
 * 首页banner
 */
public class BannerBean {

    /**
     * String codes matched against urlType, not against the int type field.
     */
    public static final String TYPE_IMG = "1";
    public static final String TYPE_GIF = "2";
    public static final String TYPE_LOTTIE = "3";

    private int id;
    private int place;
    private String pushId;
    private String target;
    private int type;
    private String url;
    private String urlType;

    public int getId() {
        return id;
    }

    public int getPlace() {
        return place;
    }

    public String getPushId() {
        return pushId;
    }

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getUrlType() {
        return urlType;
    }

    /**
     * Returns false for a null or empty urlType and true only for "1", "2" or "3"; a value such as
     * "4" or " 1" is rejected because equals needs an exact match.
     */
    public boolean isUrlTypeValid() {
        if (TextUtils.isEmpty(urlType)) {
            return false;
        }
        return urlType.equals(TYPE_IMG) || urlType.equals(TYPE_GIF) || urlType.equals(TYPE_LOTTIE);
    }

}
