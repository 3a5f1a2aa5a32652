/*
 * Serializable choice of an app, with its package, name, a long stamp, a smart flag, an icon URL
 * and a countdown; all fields are public.
 */
package com.ss.booster.model;

import java.io.Serializable;

/**
 * 选择应用时长的bean
 */
public class SelectAppTimeBean implements Serializable {
    public String appName;

    public String pkgName;

    public long stamp = 0;

    public boolean isSmart = false;

    public String iconUrl;

    public long countDownTime = 0;

    /**
     * Takes pkgName before appName; isSmart and countDownTime are not set here and start as false
     * and 0.
     */
    public SelectAppTimeBean(String pkgName, String appName, long stamp, String iconUrl) {
        this.appName = appName;
        this.pkgName = pkgName;
        this.stamp = stamp;
        this.iconUrl = iconUrl;
    }
}
