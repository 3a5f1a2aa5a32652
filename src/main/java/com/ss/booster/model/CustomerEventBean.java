/*
 * Holds a list of events for customer-service popups, each made of a type code with a key and a
 * value string.
 */
package com.ss.booster.model;

import java.util.List;

/**
 * 提供给客服人员使用的弹窗
 */

public class CustomerEventBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The type codes are listed out of numeric order (1, 4, 11, 10, 12); the default type 0
     * matches none of them, so an entry without a type fits no constant.
     */
    public static class ListBean {

        /**  国家id 如 CN */
        public static final int EVENT_TYPE_COUNTRY = 1;
        /** 用户支付成功 */
        public static final int EVENT_TYPE_USER_PAY_SUCCESS = 4;
        /** 用户支付前 */
        public static final int EVENT_TYPE_USER_PRE_PAY = 11;
        /**  用户成功开vpn */
        public static final int EVENT_TYPE_VPN_OPEN_SUCCESS = 10;
        public static final int EVENT_TYPE_CLICK_VPN = 12;

        private int type = 0;
        /**
         * Key and value start empty rather than null; only key and type have getters, while
         * toString prints value too.
         */
        private String key = "";
        private String value = "";

        public String getKey() {
            return key;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "type=" + type +
                    ", key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
