/*
 * Container for the home-page banner list; the getter returns the list itself, which may be null.
 */
package com.ss.booster.model;

import java.util.List;

/**
 * 首页banner集合
 */

public class BannerListBean {

    private List<BannerBean> listAdverts;

    public List<BannerBean> getListAdverts() {
        return listAdverts;
    }

}
