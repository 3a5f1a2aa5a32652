/*
 * Device identity for a first visit: a user mid, an xdid and a new-user flag, each with a non-null
 * default and printed by toString.
 */
package com.ss.booster.model;

import java.io.Serializable;

/**
 * 首次进入的身份信息,用户设备身份信息
 */

public class DeviceInfoBean implements Serializable {

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "mid=" + mid +
                ", xdid='" + xdid + '\'' +
                ", isNewUser=" + isNewUser +
                '}';
    }

    private int mid = 0;//用户mid
    private String xdid = "";//xdid静默登录方式


    private boolean isNewUser = false;//是否为新用户
}
