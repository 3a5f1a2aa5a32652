/*
 * Floating placement item with a picture, a target, a type mark and a string funType that is
 * tested only for "1".
 */
package com.ss.booster.model;

/**
 * 悬浮投放bean
 */
public class FloatBean {

    private String funType;
    private String target;
    private String picUrl; //图片url
    private int type;    // 标记类型


    public String getPicUrl() {
        return picUrl;
    }

    public String getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    /**
     * Comparing from the literal makes a null funType return false instead of throwing.
     */
    public boolean isFunTypeOne(){
        return "1".equals(funType);
    }
}
