/*
 * Carries a message and two flags, needCheck and neverNotifyShow, which have getters only, so
 * nothing in this class sets them.
 */
package com.ss.booster.model;

public class SpeedCheckBean {

    private String message;
    private boolean needCheck;
    private boolean neverNotifyShow;

    public String getMessage() {
        return message;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public boolean isNeverNotifyShow() {
        return neverNotifyShow;
    }
}
