/*
 * Share text data: a description, share URL, invite code and invite tip, each defaulting to an
 * empty string.
 */
package com.ss.booster.model;

/**
 * 分享文案
 */

public class ShareContentBean {
    private String description = "";
    private String shareUrl = "";
    private String inviteCode = "";
    private String inviteTip = "";

    public String getDescription() {
        return description;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteTip() {
        return inviteTip;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
