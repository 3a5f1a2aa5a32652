/*
 * Data for the "mine" page: a VIP picture URL and the list of MineConfigBean sections.
 */
package com.ss.booster.model;

import java.util.List;

/**
 * 我的列表
 */
public class MineListBean {

    private String vipPicUrl;

    private List<MineConfigBean> partitions;

    public List<MineConfigBean> getPartitions() {
        return partitions;
    }

    public String getVipPicUrl() {
        return vipPicUrl;
    }
}
