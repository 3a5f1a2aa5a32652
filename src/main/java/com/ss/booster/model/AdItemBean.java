/*
 * Serializable single ad entry holding a push id, type, click target, picture URL, title and, for
 * third-party ads, an AdInfoBean settings entry.
 */
package com.ss.booster.model;

import java.io.Serializable;

/**
 * 一个广告条目
 */
public class AdItemBean implements Serializable {

    /**
     * Starts as an empty string, so getPushId yields "" rather than null until another value is
     * written.
     */
    private String pushId = "";
    private int type;

    private String target; //点击后所进行的操作

    private String picUrl; //开屏广告时的图片地址


    private String title; //广告内的文案标题

    private AdInfoBean.SettingsBean thirdAdvertTarget; //第三方广告的标记

    public String getPicUrl() {
        return picUrl;
    }

    public String getPushId() {
        return pushId;
    }

    public String getTarget() {
        return target;
    }
    public AdInfoBean.SettingsBean getThirdAdvertTarget() {
        return thirdAdvertTarget;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public int getType() {
        return type;
    }
}
