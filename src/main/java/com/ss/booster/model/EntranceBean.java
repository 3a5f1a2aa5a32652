/*
 * Response of the entry call: a new-user flag, a server timestamp, a login-page code, an extra
 * string, client identity data, VIP status, the best line and an unparsed first-visit hint. The
 * two nested types carry the identity fields and the membership fields, each with getters and a
 * toString, and EntranceBean.toString nests their output. itemInfo stays a Gson JsonElement, so
 * its shape is decided by whoever reads it, not by this class.
 */
package com.ss.booster.model;

import com.google.gson.JsonElement;

import com.zendevex.lib.vpn.bean.CurAirLineBean;

/**
 * 入口的返回实体类
 */

public class EntranceBean {

    private boolean isNewUser;//用户是否为新用户
    private long serverTimestamp;//时间戳   非网络时间校验的数据
    /**
     * When no value is supplied the field keeps 0, the no-jump case.
     */
    private int toLoginPage = 0;//跳转到登录页面  0无需跳转，1跳转到xdid登录 2 跳转到谷歌登录

    private String sharks;//加密数据 备选项
    private ClientData clientData;

    private VipStatus vipStatus;

    private CurAirLineBean curAirLine;//最佳线路

    /**
     * Typed as JsonElement so it can carry a JSON object, array or primitive; when read with Gson
     * and the key is absent, it stays null.
     */
    private JsonElement itemInfo;//首次进入的提示

    public ClientData getClientData() {
        return clientData;
    }

    public CurAirLineBean getCurAirLine() {
        return curAirLine;
    }

    public JsonElement getItemInfo() {
        return itemInfo;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public int getToLoginPage() {
        return toLoginPage;
    }

    public String getSharks() {
        return sharks;
    }

    public VipStatus getVipStatus() {
        return vipStatus;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * Identity block of the response. Ints default to 0 and strings to "", so when the object is
     * read with Gson, a key missing from the JSON leaves these values in place instead of null.
     */
    public static class ClientData {

        private int mid = 0;

        private int aid = 0;//总代id

        private int uid = 0;

        private String xdid = "";//xdid

        private String nickName = "";//昵称

        private String avatar = ""; //头像

        private String email = ""; //邮箱

        private int puid = 0;

        private String pshareCode = ""; //分享码

        private String token = ""; //client token

        private String utoken = ""; //用户的token,网络请求使用

        public int getUid() {
            return uid;
        }

        public int getAid() {
            return aid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public int getMid() {
            return mid;
        }

        public String getPshareCode() {
            return pshareCode;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPuid() {
            return puid;
        }

        public String getToken() {
            return token;
        }

        public String getUtoken() {
            return utoken;
        }

        public String getXdid() {
            return xdid;
        }

        @Override
        public String toString() {
            return "ClientData{" +
                    "mid=" + mid +
                    ", aid=" + aid +
                    ", uid=" + uid +
                    ", xdid='" + xdid + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", email='" + email + '\'' +
                    ", puid=" + puid +
                    ", pshareCode='" + pshareCode + '\'' +
                    ", token='" + token + '\'' +
                    ", utoken='" + utoken + '\'' +
                    '}';
        }
    }

    /**
     * Membership block. isvip and vipStatus both use 1 for VIP and 0 otherwise, and both default
     * to 0; the expiry comes both as a string and as a long timestamp.
     */
    public static class VipStatus {
        private int isvip = 0; //1为vip 0不是vip
        private String vipExpire = ""; //会员过期时间
        /**
         * Has no initializer, so it reads 0 when no value is supplied.
         */
        private long vipExpireTimestamp;
        private int vipStatus = 0; //1为vip 0不是vip

        public int getIsvip() {
            return isvip;
        }

        public String getVipExpire() {
            return vipExpire;
        }

        public long getVipExpireTimestamp() {
            return vipExpireTimestamp;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        @Override
        public String toString() {
            return "VipStatus{" +
                    "isvip=" + isvip +
                    ", vipExpire='" + vipExpire + '\'' +
                    ", vipExpireTimestamp=" + vipExpireTimestamp +
                    ", vipStatus=" + vipStatus +
                    '}';
        }
    }

    /**
     * Nested objects are printed through their own toString, and a null member prints as "null" by
     * string concatenation.
     */
    @Override
    public String toString() {
        return "EntranceBean{" +
                "isNewUser=" + isNewUser +
                ", serverTimestamp=" + serverTimestamp +
                ", toLoginPage=" + toLoginPage +
                ", sharks='" + sharks + '\'' +
                ", clientData=" + clientData +
                ", vipStatus=" + vipStatus +
                ", curAirLine=" + curAirLine +
                ", itemInfo=" + itemInfo +
                '}';
    }
}
