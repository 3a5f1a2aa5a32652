/*
 * Pairs an upload speed with a download speed for the notification bar; both fields are public.
 */
package com.ss.booster.model;

/**
 * 通知栏的信息
 */

public class NotificationInfoBean {

    public int upSpeed = 0;
    public int downSpeed = 0;

    public NotificationInfoBean(int up,int down){
        upSpeed = up;
        downSpeed = down;
    }
}
