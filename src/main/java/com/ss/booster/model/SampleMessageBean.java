/*
 * Push message from the backend, held as a title string and a content string.
 */
package com.ss.booster.model;

/**
 * 后台下发的推送消息,通知栏/透传
 */
public class SampleMessageBean {

    //格式:{"title":"...", "content" : "..."}
    private String title;
    private String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
