/*
 * Exposes static entry points into a native library for configuration, HTTP requests and
 * downloads, DNS answers, packet input, proxy and gateway sessions, speed checks and reporting.
 * Loading the class runs its static block, so every native method here runs only after that setup.
 * Other classes in this package call touch to trigger it. The proxy, download, speed and gateway
 * calls take callback objects that the native side is given.
 */
package prisazo;

import callback.DownloadToAppCallback;
import callback.GWToAppCallback;
import callback.ProxyToAppCallback;
import callback.SpeedToAppCallback;

public abstract class Prisazo {
    
    /**
     * Together with the abstract modifier, the private constructor leaves the class usable only
     * through its static members.
     */
    private Prisazo() {} // uninstantiable
    
    // Calling this triggers the static initializer of this class
    public static void touch() {}
    
    private static native void _init();
    
    static {
        // Initializes the dependent packages before the native side of this one
        go.Seq.touch();
        callback.Callback.touch();
        log.Log.touch();
        _init();
    }
    
    /**
     * The value is the constant's own name, not a path.
     */
    public static final java.lang.String HTTP_PROXY_ADDR_FILE_NAME = "HTTP_PROXY_ADDR_FILE_NAME";
    
    public static native void initReport(java.lang.String status, java.lang.String channel);
    
    public static native boolean isGatewayConnect();
    
    public static native int version();
    
    public static native void initConfigs();
    
    public static native java.lang.String getConfig();
    
    public static native java.lang.String getProxyConfigs();
    
    public static native void prepareHttpProxy(java.lang.String config);
    
    public static native void onDnsAnswer(byte[] answer);
    
    public static native void onLocalDnsAnswer(byte[] answer);
    
    public static native void mksVerify();
    
    public static native void getMKSListTest(java.lang.String data);
    
    /**
     * Takes an offset and length along with the array, so a caller can pass a slice of a larger
     * buffer.
     */
    public static native void proxyInputPacket(byte[] packet, long offset, long length);
    
    public static native void parseMKSList(java.lang.String data);
    
    public static native String getProFilePath();

    public static native void setProFilePath(String path);

    public static native void setSmuxConf(long bufSize, long keepAlive, long maxStream);

    public static native void setKcpConf(long mtu, long snd, long rcv);

    public static native void proxyClose();

    /**
     * Both HTTP calls return a ResponseData, whose status, header, body and error are read through
     * its native getters.
     */
    public static native ResponseData httpGet(String url, String ua);

    public static native ResponseData httpPost(String url, String body, String ua);

    public static native void proxyBegin(long peerUid, long serviceType, long tunType, long pid, long routeType, String key, String ip, String domain, ProxyToAppCallback cb);

    public static native void setGoCachePath(String path);

    public static native void httpDownload(String url, String path, String sha1, DownloadToAppCallback proxyToAppCallback);

    public static native void speedVerify(String groupId, int serviceId, int serviceType, int routeType, SpeedToAppCallback cb);

    public static native void speedForceClose();

    public static native void setBaseInfos(long uid, String group, long agentId, long platform, String deviceType, long netType, long screen, long svrEnvId, String deviceId);

    public static native void refreshReportBaseInfos(long svrRegionId, long svrEnvId, long svrNetId, String appId, String ua);

    public static native void report(String action, String group, String label, String appId, String ip, String domain, String key, long tunLocalUid);

    public static native void gatewayVpnState(int state);

    public static native void gatewayConnect(String ip, GWToAppCallback cb);

    public static native void gatewayClose();

    public static native void gatewayCommondConfirm(long sequence);
    
}
