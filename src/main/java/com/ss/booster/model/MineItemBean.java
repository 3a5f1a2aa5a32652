/*
 * One item on the "mine" page: a name, a picture, a target, a jump type code, a picture type and a
 * string funType.
 */
package com.ss.booster.model;

/**
 * 我的item
 */
public class MineItemBean {
    private String funType;
    private int jumpType;
    //1 为原生界面, 2为h5跳转, 3为google  4华为, 5小米
    private String name;
    private String pic;
    private String target;
    private int picType;

    public int getJumpType() {
        return jumpType;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Returns true only for funType "1"; a null funType gives false rather than an exception.
     */
    public boolean isFunTypeOne(){
        return "1".equals(funType);
    }
}
