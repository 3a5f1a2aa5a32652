/*
 * Serializable description of a task dialog: a type code choosing the action, plus title, text,
 * picture, button labels, target, push id and params.
 */
package com.ss.booster.model;

import java.io.Serializable;

/**
 * 次条
 */
public class CurrencyBean implements Serializable {

    private int type; // 任务符号，1为金币弹窗，2为拉起google play 3为分享 4下载应用
    private String title; //标题
    private String content; //信息内容
    private String picUrl; //图片
    private String okBtn;//确定的文字内容
    private String cancelBtn;//取消内容
    private String target;//权益参数内容
    private String pushId;//埋点id
    private String params;//参数

    public int getType() {
        return type;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public String getContent() {
        return content;
    }

    public String getOkBtn() {
        return okBtn;
    }

    public String getParams() {
        return params;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only setter, so params is the one field that can be changed after the object is filled.
     */
    public void setParams(String params) {
        this.params = params;
    }
}
