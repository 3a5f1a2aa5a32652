/*
 * Holds the free-trial permission together with a url and an id. authority starts at TRIAL_NO_USE
 * (0) and is the only field with a setter; url starts as an empty string and id at 0.
 */
package com.ss.booster.model;

public class TrialInfoBean {

    public static final int TRIAL_NO_USE = 0;//不可用
    public static final int TRIAL_CAN_USE = 1;//可用

    /**
     * 免费试用权限 0 表示不可用 1表示可用
     */
    private int authority = 0;
    private String url = "";
    private int id = 0;

    public int getAuthority() {
        return authority;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Expects TRIAL_NO_USE or TRIAL_CAN_USE, but stores any other value unchanged.
     */
    public void setAuthority(int authority) {
        this.authority = authority;
    }

    @Override
    public String toString() {
        return "TrialInfoBean{" +
                "authority=" + authority +
                ", url='" + url + '\'' +
                ", id=" + id +
                '}';
    }
}
