/*
 * Feedback form: contact info, text, image URLs and whether contact info is mandatory, defaulting
 * to empty strings and false.
 */
package com.ss.booster.model;

/**
 * 提交反馈的类
 */

public class FeedBackBean {

    private String contactInfo = "";//联系信息

    private String content = "";//反馈内容

    private String imgUrls ="";//反馈的图片

    private boolean require = false; //联系信息是否必填


    public String getContactInfo() {
        return contactInfo;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public boolean isRequire() {
        return require;
    }
}
