/*
 * Holds a version number and an ordered list of SpeedAppInfoBean entries, read only through
 * getters.
 */
package com.ss.booster.model;

import java.util.List;

public class SpeedAppConfigBean {

    private List<SpeedAppInfoBean> configSeq;
    private int version;

    public List<SpeedAppInfoBean> getConfigSeq() {
        return configSeq;
    }

    public int getVersion() {
        return version;
    }

}
