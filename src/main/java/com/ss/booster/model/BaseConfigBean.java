/*
 * Base configuration holding a list of H5 URLs and a pay URL; payUrl starts empty while h5Urls
 * starts null.
 */
package com.ss.booster.model;

import java.util.List;

/**
 * 基础的配置信息
 */

public class BaseConfigBean {

    //h5的配置信息
    private List<String> h5Urls;
    private String payUrl ="";


    public List<String> getH5Urls() {
        return h5Urls;
    }

    public String getPayUrl() {
        return payUrl;
    }

    @Override
    public String toString() {
        return "BaseConfigBean{" +
                "h5Urls=" + h5Urls +
                ", payUrl='" + payUrl + '\'' +
                '}';
    }
}
