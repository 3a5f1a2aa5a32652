/*
 * Cached tracking event made of a key and a value, five extension strings and a long dTime. Only
 * toString reads them back.
 */
package com.ss.booster.model;

/**
 * 埋点缓存数据类
 */

public class BuryCacheBean {

    private String key;
    private String value;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private long dTime;

    @Override
    public String toString() {
        return "BuryCacheBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                ", ext3='" + ext3 + '\'' +
                ", ext4='" + ext4 + '\'' +
                ", ext5='" + ext5 + '\'' +
                ", dTime=" + dTime +
                '}';
    }
}
