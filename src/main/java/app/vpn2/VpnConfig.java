/*
 * Keeps VPN settings in mutable static fields shared across the process.
 */
package app.vpn2;

/**
 * 描述：连接VPN参数配置
 */
public class VpnConfig {

    public static String payMode = "0";

    public static boolean autoConnect = true;

    public static boolean vpnEnabled;
}
