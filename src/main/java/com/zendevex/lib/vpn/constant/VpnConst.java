/*
 * Process-wide static state: the debug switch, the running and app-mode flags, several string and
 * int fields, and two byte counters. The counters are changed and read only through methods
 * synchronized on the class, so concurrent adds are not lost. stopVpn resets gFlowAll, but gFlowUp
 * can only grow, so readers work with differences between snapshots.
 */
package com.zendevex.lib.vpn.constant;

public class VpnConst {

    public static boolean ISDEBUG = false;
    public static boolean isVpning = false;
    public static boolean isAppVpn = false;

    public static String XDID;
    public static int UID = 0;
    public static int MID = 0;
    public static int AID = 0;

    public static String CHNID;
    public static int APPID = 0;

    // 累计流量
    private static long gFlowAll = 0;
    // Bytes read from the tun (apps to the proxy), for the upload speed.
    private static long gFlowUp = 0;

    public static synchronized void addFlowAll(int flow) {
        gFlowAll += flow;
    }

    public static synchronized long getFlowAll() {
        return gFlowAll;
    }

    public static synchronized void resetFlowAll() {
        gFlowAll = 0;
    }

    public static synchronized void addFlowUp(int flow) {
        gFlowUp += flow;
    }

    public static synchronized long getFlowUp() {
        return gFlowUp;
    }
}
