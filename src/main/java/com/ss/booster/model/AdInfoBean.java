/*
 * Serializable ad configuration: an app id, a maximum countdown and a list of per-slot settings.
 * Each setting carries an enable flag, a show type, an ad type, a place, a request timeout, a unit
 * id and a push id.
 */
package com.ss.booster.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告的配置类,api接口
 */

public class AdInfoBean implements Serializable {

    private String gdtAppId;
    private long adMaxCountDown;
    private List<SettingsBean> settings;


    public static class SettingsBean implements Serializable {

        private int enable;
        private int showType;
        private int type; //1开屏 2插屏 4激励视频 5原生广告
        private int place;

        //请求第三方广告的超时时间（毫秒）
        private long reqTimeout;
        private String unitId;

        private String pushId = "";//广告的pushId

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }
    }
}
