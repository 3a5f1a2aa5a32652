package com.ss.booster.model;

/**
 * Reply of account/getInviteUserAmount: the sharer id that was reported and how many users it
 * has invited.
 */
public class ShareInfoBean {

    private long sid;
    private int inviteUserAmount;

    @Override
    public String toString() {
        return "ShareInfoBean{" +
                "sid=" + sid +
                ", inviteUserAmount=" + inviteUserAmount +
                '}';
    }
}
