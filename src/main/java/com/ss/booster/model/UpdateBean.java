/*
 * Describes an app update record of twelve fields. Only apkUrl, forceUpdate, notes and versionName
 * have getters, and the other fields are read only by toString; the class is Serializable and has
 * no setters.
 */
package com.ss.booster.model;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private int caId;
    private int versionId;
    private int appId;
    private int channelId;
    private String apkUrl;
    private String md5;
    private String notes;
    private String versionName;
    private int versionCode;
    private int forceUpdate;
    private String createTime;
    private String updateTime;

    public String getApkUrl() {
        return apkUrl;
    }

    /**
     * forceUpdate is an int, not a boolean, and this getter returns the raw value without
     * interpreting it.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getNotes() {
        return notes;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public String toString() {
        // Prints all twelve fields with string values in quotes, so a string that was never filled
        // shows as 'null'.
        return "UpdateBean{" +
                "caId=" + caId +
                ", versionId=" + versionId +
                ", appId=" + appId +
                ", channelId=" + channelId +
                ", apkUrl='" + apkUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", notes='" + notes + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", forceUpdate=" + forceUpdate +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
