package com.ss.booster.model;

import java.util.List;

/**
 * 悬浮投放list容器
 */
public class FloatListBean {
    /**
     * Null when the response has no barItems.
     */
    private List<FloatBean> barItems;

    public List<FloatBean> getBarItems() {
        return barItems;
    }

}
