/*
 * Describes one row of an app list, which is either an app or an ad slot as chosen by itemType,
 * and carries the row's speed status. It extends AppInfoBean and adds a row type for a multi-item
 * list adapter, ordering by app name and equality by package name.
 */
package com.ss.booster.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import androidx.annotation.Nullable;

import com.zendevex.lib.vpn.bean.AppInfoBean;

import java.io.Serializable;

public class SpeedAppInfoBean extends AppInfoBean implements MultiItemEntity, Serializable, Comparable {
    /**
     * Starts as APP, so a bean is an app row until setItemType gives it one of the ad kinds below;
     * getItemType hands this value to the multi-item adapter.
     */
    private int itemType = 0;
    public static final int APP = 0;  //正常App
    public static final int GOOGLE_AD = 1; //Google广告
    public static final int FACEBOOK_AD = 2; //FaceBook广告
    public static final int GDT_AD = 3; //Gdt广告
    public static final int OWN_AD = 4; //自己广告

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_SPEEDING = 2;
    /**
     * Holds one of the STATUS_ constants; it starts at STATUS_NORMAL and changes only through
     * setSpeedStatus.
     */
    private int speedStatus = STATUS_NORMAL;
    private boolean isAddHome;
    private AdItemBean adItemBean;
    private String content;
    private String desc;
    private int sort;

    /**
     * These three fields are typed as Object, so callers must cast each one back to the type they
     * stored in it.
     */
    public Object unifiedNativeAd;
    public Object nativeBannerAd;
    public Object nativeExpressADView;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public AdItemBean getAdItemBean() {
        return adItemBean;
    }

    public int getSpeedStatus() {
        return speedStatus;
    }

    public boolean isAddHome() {
        return isAddHome;
    }

    public void setAddHome(boolean addHome) {
        isAddHome = addHome;
    }

    public void setAdItemBean(AdItemBean adItemBean) {
        this.adItemBean = adItemBean;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpeedStatus(int speedStatus) {
        this.speedStatus = speedStatus;
    }

    @Override
    public int compareTo(Object o) {
        SpeedAppInfoBean oInfoBean = (SpeedAppInfoBean) o;
        return this.getAppName().compareTo(oInfoBean.getAppName());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        SpeedAppInfoBean oInfoBean = (SpeedAppInfoBean) obj;
        return this.getPackageName().equals(oInfoBean.getPackageName());
    }
}
