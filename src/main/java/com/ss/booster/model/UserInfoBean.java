/*
 * Holds a user's account data: numeric ids, tokens, profile text, and VIP state in two forms,
 * isvip and vipStatus, plus expiry and server timestamps. Each of the seventeen fields has a plain
 * setter, and every field but pshareCode has a getter. The setters do no checks and none of them
 * updates another field, so callers must keep the VIP fields consistent.
 */
package com.ss.booster.model;

public class UserInfoBean {

    /**
     * LEVEL_VIP and LEVEL_NO_VIP are static but not final, so any code can reassign them; their
     * starting values, 1 and 0, match the two isvip values.
     */
    public static int LEVEL_VIP = 1;
    public static int LEVEL_NO_VIP = 0;
    /**
     * The VIP_STATE_ constants are the four vipStatus codes: free, VIP, trial and expired.
     */
    public static final int VIP_STATE_FREE = 0;//免费版
    public static final int VIP_STATE_VIP = 1;//VIP
    public static final int VIP_STATE_TRY_OUT = 2;//免费试用
    public static final int VIP_STATE_EXPIRED = 3;//到期
    /**
     * With its defaults, a new bean has ids of 0, empty strings, isvip 0 and vipStatus
     * VIP_STATE_FREE, so a bean that was never filled reads as a free, non-new user.
     */
    private boolean isNewUser = false;//是否是新用户
    private int mid = 0;
    private int aid = 0;
    private int uid = 0;
    private String xdid = "";
    private String token = "";
    /**
     * 是否是vip，1：vip 0：非vip
     */
    private int isvip = 0;
    /**
     * vipExpire is a String kept beside the long vipExpireTimestamp; the two are separate fields,
     * and setting one does not change the other.
     */
    private String vipExpire = "";
    /**
     * 用户邮箱
     */
    private String email = "";
    private String nickName = "";
    private String avatar = "";
    private String utoken = "";
    /**
     * 0：免费用户，1：已是vip，2：试用Vip，3：vip到期
     */
    private int vipStatus = 0;
    /**
     * 到期时间unix时间戳
     */
    private long vipExpireTimestamp;
    /**
     * serverTimestamp, like vipExpireTimestamp, starts at 0 until its setter runs.
     */
    private long serverTimestamp;
    private int puid = 0;
    /**
     * 邀请码
     */
    private String pshareCode;

    public String getToken() {
        return token;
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

    public int getIsvip() {
        return isvip;
    }

    public String getNickName() {
        return nickName;
    }

    public int getMid() {
        return mid;
    }

    public int getPuid() {
        return puid;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public int getUid() {
        return uid;
    }

    public String getUtoken() {
        return utoken;
    }

    public String getVipExpire() {
        return vipExpire;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public long getVipExpireTimestamp() {
        return vipExpireTimestamp;
    }

    public String getXdid() {
        return xdid;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPshareCode(String pshareCode) {
        this.pshareCode = pshareCode;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Does not touch vipStatus, so setIsvip(1) on its own leaves vipStatus at 0 (VIP_STATE_FREE).
     */
    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setVipExpireTimestamp(long vipExpireTimestamp) {
        this.vipExpireTimestamp = vipExpireTimestamp;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setXdid(String xdid) {
        this.xdid = xdid;
    }

    @Override
    public String toString() {
        // Prints every field except isNewUser; pshareCode starts as null rather than an empty
        // string, so it prints as 'null' until setPshareCode runs.
        return "UserInfoBean{" +
                "mid=" + mid +
                ", aid=" + aid +
                ", uid=" + uid +
                ", xdid='" + xdid + '\'' +
                ", token='" + token + '\'' +
                ", isvip=" + isvip +
                ", vipExpire='" + vipExpire + '\'' +
                ", email='" + email + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", utoken='" + utoken + '\'' +
                ", vipStatus=" + vipStatus +
                ", vipExpireTimestamp=" + vipExpireTimestamp +
                ", serverTimestamp=" + serverTimestamp +
                ", puid=" + puid +
                ", pshareCode='" + pshareCode + '\'' +
                '}';
    }
}
