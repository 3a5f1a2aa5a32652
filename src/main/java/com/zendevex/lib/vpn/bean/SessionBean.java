/*
 * Start parameters for one tunnel session, built from JSON by AnalyticsHelper.parseObject in
 * MKVpnService.onStartCommand and then handed whole to VpnStarter. Only sessionId and addrs are
 * checked there: an empty sessionId fails with 10002 and empty addrs fail with 10008. The
 * remaining fields pass through unchecked. Int fields start at 0 and references at null until they
 * are set.
 */
package com.zendevex.lib.vpn.bean;

public class SessionBean {

    private String packageName;
    private String dns;
    private int dnsParseType;
    private int tunMode;
    private int udpSwitch;
    private String sessionId;
    private String kcpKey;
    private String addrs;
    private CurAirLineBean curAirLine;

    public String getAddrs() {
        return addrs;
    }

    public CurAirLineBean getCurAirLine() {
        return curAirLine;
    }

    public String getDns() {
        return dns;
    }

    public int getDnsParseType() {
        return dnsParseType;
    }

    public String getKcpKey() {
        return kcpKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTunMode() {
        return tunMode;
    }

    public int getUdpSwitch() {
        return udpSwitch;
    }

    public void setAddrs(String addrs) {
        this.addrs = addrs;
    }

    public void setCurAirLine(CurAirLineBean curAirLine) {
        this.curAirLine = curAirLine;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setDnsParseType(int dnsParseType) {
        this.dnsParseType = dnsParseType;
    }

    public void setKcpKey(String kcpKey) {
        this.kcpKey = kcpKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTunMode(int tunMode) {
        this.tunMode = tunMode;
    }

    public void setUdpSwitch(int udpSwitch) {
        this.udpSwitch = udpSwitch;
    }

    @Override
    public String toString() {
        // A null kcpKey prints as null, and any other value, even an empty one, prints as ***, so
        // logs show only whether a key was present. curAirLine prints through its own toString.
        return "SessionBean{" +
                "packageName='" + packageName + '\'' +
                ", dns='" + dns + '\'' +
                ", dnsParseType=" + dnsParseType +
                ", tunMode=" + tunMode +
                ", udpSwitch=" + udpSwitch +
                ", sessionId='" + sessionId + '\'' +
                // 密钥不输出明文
                ", kcpKey='" + (kcpKey == null ? null : "***") + '\'' +
                ", addrs='" + addrs + '\'' +
                ", curAirLine=" + curAirLine +
                '}';
    }
}
