/*
 * One section of the "mine" page: a row type, a title and a list of MineItemBean items.
 */
package com.ss.booster.model;

import java.util.List;

/**
 * 我的配置
 */
public class MineConfigBean {
    /**
     * Compared with the TYPE_FUNC constants; an unset value stays 0, which is TYPE_FUNC_GRID.
     */
    private int rowType;
    private String title;
    //权益类型，0为权益类型（默认权益内容），1为竖排列表，2为banner图
    public static final int TYPE_FUNC_GRID = 0;
    public static final int TYPE_FUNC_VERTICAL = 1;
    public static final int TYPE_FUNC_BANNER = 2;
    private List<MineItemBean> items;

    public int getRowType() {
        return rowType;
    }

    public List<MineItemBean> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
