/*
 * Display model for one chat line: sender nickname and avatar, text and a time string. Fields
 * start empty, but the setters store whatever they are given, null included.
 */
package com.ss.booster.model;

/**
 * 聊天的数据
 */

public class ImMessageBean {

    private String nickName = "";
    private String postMessage = "";
    private String avatar = "";
    private String time = "";

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPostMessage() {
        return postMessage;
    }

    public String getTime() {
        return time;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPostMessage(String postMessage) {
        this.postMessage = postMessage;
    }

    /**
     * Receives either a time-only string or the full creation time from
     * ImHasReadBean.toImMessageBean.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
