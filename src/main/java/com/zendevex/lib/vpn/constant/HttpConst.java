/*
 * Builds two endpoint URLs by appending a fixed path to either the release host or the debug host.
 * VpnConst.ISDEBUG is read on every call and not cached, so changing it later changes every URL
 * built after that.
 */
package com.zendevex.lib.vpn.constant;

public class HttpConst {
    /**
     * 网关
     */
    private static final String HOST_MK_GATEWAY = "https://gateway.example";
    private static final String HOST_MK_GATEWAY_DEBUG = "http://172.16.60.36:8702";

    public static String URL_MK_GATEWAY() {
        return (VpnConst.ISDEBUG ? HOST_MK_GATEWAY_DEBUG : HOST_MK_GATEWAY) + "/vpn/login/getServer";
    }

    /**
     * 上报数据
     */
    private static final String HOST_DATAREPORT = "https://report.example";
    private static final String HOST_DATAREPORT_DEBUG = "http://172.16.60.20:8085";

    public static String URL_DATA_REPORT() {
        return (VpnConst.ISDEBUG ? HOST_DATAREPORT_DEBUG : HOST_DATAREPORT) + "/burying/go/uploadPointBatch";
    }
}
