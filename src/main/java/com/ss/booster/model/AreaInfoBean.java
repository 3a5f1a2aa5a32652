/*
 * Holds an IP address with its area, city and province from an API; only the IP has a getter, and
 * toString prints all four.
 */
package com.ss.booster.model;

/**
 * api中获取的ip所处的地区
 */

public class AreaInfoBean {

    private String ip;
    private String area;
    private String city;
    private String province;

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "AreaInfoBean{" +
                "ip='" + ip + '\'' +
                ", area='" + area + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
