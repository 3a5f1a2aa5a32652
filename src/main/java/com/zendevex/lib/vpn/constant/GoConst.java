/*
 * Integer and string codes: log levels from 0 (none) to 4 (debug), gateway and start status codes
 * in the 101 to 107 range, proxy filter modes, and two marker strings.
 */
package com.zendevex.lib.vpn.constant;

public class GoConst {

    // go代理日志级别
    public static final int MK_GO_LOG_LEVEL_NONE = 0;
    public static final int MK_GO_LOG_LEVEL_ERROR = 1;
    public static final int MK_GO_LOG_LEVEL_WARNING = 2;
    public static final int MK_GO_LOG_LEVEL_INFO = 3;
    public static final int MK_GO_LOG_LEVEL_DEBUG = 4;

    // go代理流程
    public static final int MK_GATEWAY_STATUS_ONLINE = 101;
    public static final int MK_GATEWAY_STATUS_OFFLINE = 102;
    public static final int MK_GATEWAY_STATUS_ERROR_GETLOGINADDRESS = 103;
    public static final int MK_GATEWAY_STATUS_ERROR_CONNECT = 104;
    public static final int MK_GATEWAY_STATUS_PARAMS_INIT_ERROR = 107;
    public static final int MK_PROXY_START_ERROR_REPEAT = 105;

    /**
     * MKVpnService.configureBuilder compares filterMode with these: 1 or 2 skips its per-app
     * lists, while 0, the field's default, applies them.
     */
    public static final int MK_PROXY_TYPE_GO_APP_0 = 0;
    public static final int MK_PROXY_TYPE_GO_APP_1 = 1;

    public static final int MK_PROXY_TYPE_GO_ALL = 2;

    public static final String MK_PROXY_TYPE_PKGS = "*";

    //全局代理
    public static final String MK_PROXY_TYPE_ALL = "#";
}
