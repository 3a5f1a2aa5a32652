/*
 * Event keys and string values for AnalyticsHelper.reportEvent. MKVpnService sends start failures
 * with "0", revokes under VPN_DISCNN with "11", and durations under VPN_DURATION.
 */
package com.zendevex.lib.vpn.constant;

public class ReportConst {

    // VPN错误
    public static final String K_VPN_ERROR = "VPN_ERROR";

    // 0 - 连接失败
    public static final String V_PROXY_CONNECT_FAILED = "0";
    // 1 - 连接成功
    public static final String V_PROXY_CONNECT_SUCCESS = "1";

    // VPN开启结果
    public static final String KEY_VPN_START_RESULT = "VPN_START_RESULT";
    // VPN断开原因
    public static final String KEY_VPN_DISCNN = "VPN_DISCNN";

    // 11 - VPN被占用断开
    public static final String V_DISCNN_ONREVOKE = "11";
    // VPN接连时长
    public static final String KEY_VPN_DURATION = "VPN_DURATION";
}
