package host.shadows;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import callback.DownloadToAppCallback;
import callback.GWToAppCallback;
import callback.ProxyToAppCallback;
import callback.SpeedToAppCallback;
import prisazo.Prisazo;
import prisazo.ResponseData;

/**
 * Stand-in for the native engine behind prisazo.Prisazo (the gomobile binding of the Go VPN
 * core): HTTP goes for real to the backend stand-in (NativeHttp); reports, gateway and speed test
 * talk to that backend too; the tunnel itself is not rebuilt. State is static and lives for the
 * whole JVM: tests call reset().
 */
@Implements(value = Prisazo.class, isInAndroidSdk = false)
public class ShadowPrisazo {

    /** The core version this stand-in reports to getBigAirList. */
    public static final int ENGINE_VERSION = 1;

    /** proxyBegin refusals, reported through ProxyToAppCallback.exception. */
    public static final long ERR_NO_SESSION = 20001;
    public static final long ERR_NO_SERVER = 20002;

    /** GWToAppCallback status codes (app/gateway/GatewayCallback). */
    public static final int GW_ONLINE = 101;
    public static final int GW_LINK_LOST = 102;
    public static final int GW_NO_LOGIN_ADDRESS = 103;

    /** SpeedToAppCallback.brokenPipe codes: 0 = finished, others = stopped early. */
    public static final int SPEED_DONE = 0;
    public static final int SPEED_NETWORK_ERROR = 1;
    public static final int SPEED_CLOSED = 2;

    private static final int MAX_PENDING_REPORTS = 1000;
    private static final Object LOCK = new Object();

    // reports
    private static String reportDid;
    private static String reportUrl;
    private static JsonObject baseInfos = new JsonObject();
    private static JsonObject reportInfos = new JsonObject();
    private static final List<JsonObject> pendingReports = new ArrayList<>();

    // gateway
    private static volatile boolean gatewayConnected;
    private static volatile int gatewayVpnState;
    private static volatile GWToAppCallback gatewayCallback;

    // tunnel
    private static final Map<String, String> proxyConfig = new LinkedHashMap<>();
    private static String kcpConf = "";
    private static String smuxConf = "";
    private static volatile boolean proxyRunning;
    private static long inputPackets;

    // speed test
    private static volatile boolean speedClosed;
    private static volatile boolean speedRunning;

    /** Clears every piece of engine state (Robolectric keeps shadow statics across tests). */
    public static void reset() {
        synchronized (LOCK) {
            reportDid = null;
            reportUrl = null;
            baseInfos = new JsonObject();
            reportInfos = new JsonObject();
            pendingReports.clear();
            gatewayConnected = false;
            gatewayVpnState = 0;
            gatewayCallback = null;
            proxyConfig.clear();
            kcpConf = "";
            smuxConf = "";
            proxyRunning = false;
            inputPackets = 0;
            speedClosed = false;
            speedRunning = false;
        }
    }

    /** The static initializer loads the Go library; here there is nothing to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int version() {
        return ENGINE_VERSION;
    }

    // ---------------------------------------------------------------- HTTP

    @Implementation
    protected static ResponseData httpPost(String url, String body, String ua) {
        Map<String, String> headers = NativeHttp.parseHeaders(ua);
        if (NativeHttp.header(headers, "Content-Type") == null) {
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        try {
            return toResponse(NativeHttp.request("POST", NativeHttp.toBackend(url), headers, bytes, NativeHttp.READ_TIMEOUT_MS));
        } catch (Exception e) {
            return failure(e);
        }
    }

    @Implementation
    protected static ResponseData httpGet(String url, String ua) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (ua != null && !ua.isEmpty()) {
            headers.put("User-Agent", ua);
        }
        try {
            return toResponse(NativeHttp.request("GET", NativeHttp.toBackend(url), headers, null, NativeHttp.READ_TIMEOUT_MS));
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * Streams url into path/sha1 (MkHttp passes the file name as the third argument) on the
     * calling thread. Progress goes out as (done, total), the order DownloadToAppCallback
     * declares; the result is 0 with the file's path, or 1 with the failure.
     */
    @Implementation
    protected static void httpDownload(String url, String path, String sha1, DownloadToAppCallback cb) {
        File target = new File(path, sha1);
        try {
            NativeHttp.download(NativeHttp.toBackend(url), target, (total, done) -> cb.downloadProgress(done, total));
            cb.downloadResult(0, target.getPath());
        } catch (Exception e) {
            target.delete();
            cb.downloadResult(1, message(e));
        }
    }

    private static ResponseData toResponse(NativeHttp.Result result) {
        ResponseData data = new ResponseData();
        data.setStatusCode(result.status);
        data.setHeader(result.header);
        data.setBody(result.body);
        data.setErr("");
        return data;
    }

    private static ResponseData failure(Exception e) {
        ResponseData data = new ResponseData();
        data.setStatusCode(0);
        data.setHeader("");
        data.setBody(new byte[0]);
        data.setErr(message(e));
        return data;
    }

    // ---------------------------------------------------------------- reports

    @Implementation
    protected static void initReport(String status, String channel) {
        synchronized (LOCK) {
            reportDid = status;
            reportUrl = channel;
        }
        flushReports();
    }

    @Implementation
    protected static void setBaseInfos(long uid, String group, long agentId, long platform, String deviceType, long netType, long screen, long svrEnvId, String deviceId) {
        JsonObject infos = new JsonObject();
        infos.addProperty("uid", uid);
        infos.addProperty("group", group);
        infos.addProperty("agentId", agentId);
        infos.addProperty("platform", platform);
        infos.addProperty("deviceType", deviceType);
        infos.addProperty("netType", netType);
        infos.addProperty("screen", screen);
        infos.addProperty("svrEnvId", svrEnvId);
        infos.addProperty("deviceId", deviceId);
        synchronized (LOCK) {
            baseInfos = infos;
        }
    }

    @Implementation
    protected static void refreshReportBaseInfos(long svrRegionId, long svrEnvId, long svrNetId, String appId, String ua) {
        JsonObject infos = new JsonObject();
        infos.addProperty("svrRegionId", svrRegionId);
        infos.addProperty("svrEnvId", svrEnvId);
        infos.addProperty("svrNetId", svrNetId);
        infos.addProperty("appId", appId);
        infos.addProperty("ua", ua);
        synchronized (LOCK) {
            reportInfos = infos;
        }
    }

    /** Queues one event point; the queue goes out at once while initReport has named the URL. */
    @Implementation
    protected static void report(String action, String group, String label, String appId, String ip, String domain, String key, long tunLocalUid) {
        JsonObject point = new JsonObject();
        point.addProperty("action", action);
        point.addProperty("group", group);
        point.addProperty("label", label);
        point.addProperty("appId", appId);
        point.addProperty("ip", ip);
        point.addProperty("domain", domain);
        point.addProperty("key", key);
        point.addProperty("tunLocalUid", tunLocalUid);
        point.addProperty("time", System.currentTimeMillis());
        synchronized (LOCK) {
            pendingReports.add(point);
            while (pendingReports.size() > MAX_PENDING_REPORTS) {
                pendingReports.remove(0);
            }
        }
        flushReports();
    }

    /**
     * POSTs the queued points as one JSON batch {did, baseInfos, reportInfos, points} to the report
     * URL; they stay queued if that fails.
     */
    private static void flushReports() {
        synchronized (LOCK) {
            if (reportUrl == null || pendingReports.isEmpty()) {
                return;
            }
            JsonObject batch = new JsonObject();
            batch.addProperty("did", reportDid);
            batch.add("baseInfos", baseInfos.deepCopy());
            batch.add("reportInfos", reportInfos.deepCopy());
            JsonArray points = new JsonArray();
            for (JsonObject point : pendingReports) {
                points.add(point);
            }
            batch.add("points", points);
            try {
                NativeHttp.Result result = postJson(reportUrl, batch);
                if (result.status == 200) {
                    pendingReports.clear();
                }
            } catch (Exception e) {
                // kept for the next flush
            }
        }
    }

    // ---------------------------------------------------------------- gateway

    /**
     * Asks the backend's gateway path for a login address; online (101) once it answers code 200,
     * else 103 (no login address), through the callback as GatewayCallback reads it.
     */
    @Implementation
    protected static void gatewayConnect(String ip, GWToAppCallback cb) {
        gatewayCallback = cb;
        JsonObject query = new JsonObject();
        query.addProperty("vpnState", gatewayVpnState);
        boolean online;
        try {
            NativeHttp.Result result = postJson(ip, query);
            JsonObject envelope = JsonParser.parseString(text(result.body)).getAsJsonObject();
            online = result.status == 200 && envelope.has("code") && envelope.get("code").getAsInt() == 200;
        } catch (Exception e) {
            online = false;
        }
        gatewayConnected = online;
        cb.status(online ? GW_ONLINE : GW_NO_LOGIN_ADDRESS);
    }

    @Implementation
    protected static boolean isGatewayConnect() {
        return gatewayConnected;
    }

    @Implementation
    protected static void gatewayClose() {
        gatewayConnected = false;
    }

    @Implementation
    protected static void gatewayVpnState(int state) {
        gatewayVpnState = state;
    }

    /** The open gateway link drops (e.g. the network went away): reported as 102 on its callback. */
    public static void dropGateway() {
        GWToAppCallback cb = gatewayCallback;
        if (gatewayConnected && cb != null) {
            gatewayConnected = false;
            cb.status(GW_LINK_LOST);
        }
    }

    /**
     * The gateway pushes a command down the open link: handed to its callback's commond(code,
     * pushId, body). False when no link is open.
     */
    public static boolean push(int code, long pushId, String body) {
        GWToAppCallback cb = gatewayCallback;
        if (!gatewayConnected || cb == null) {
            return false;
        }
        cb.commond(code, pushId, body);
        return true;
    }

    public static int vpnState() {
        return gatewayVpnState;
    }

    // ---------------------------------------------------------------- tunnel

    @Implementation
    protected static void setKcpConf(long mtu, long snd, long rcv) {
        synchronized (LOCK) {
            kcpConf = mtu + "," + snd + "," + rcv;
        }
    }

    @Implementation
    protected static void setSmuxConf(long bufSize, long keepAlive, long maxStream) {
        synchronized (LOCK) {
            smuxConf = bufSize + "," + keepAlive + "," + maxStream;
        }
    }

    /**
     * Records the session and returns. A session without key (session id) or without proxy
     * servers (domain) cannot start: that is reported through cb.exception with a non-zero code.
     */
    @Implementation
    protected static void proxyBegin(long peerUid, long serviceType, long tunType, long pid, long routeType, String key, String ip, String domain, ProxyToAppCallback cb) {
        synchronized (LOCK) {
            proxyConfig.clear();
            proxyConfig.put("peerUid", String.valueOf(peerUid));
            proxyConfig.put("serviceType", String.valueOf(serviceType));
            proxyConfig.put("tunType", String.valueOf(tunType));
            proxyConfig.put("pid", String.valueOf(pid));
            proxyConfig.put("routeType", String.valueOf(routeType));
            proxyConfig.put("key", String.valueOf(key));
            proxyConfig.put("ip", String.valueOf(ip));
            proxyConfig.put("domain", String.valueOf(domain));
            proxyConfig.put("kcp", kcpConf);
            proxyConfig.put("smux", smuxConf);
            inputPackets = 0;
            proxyRunning = key != null && !key.isEmpty() && domain != null && !domain.isEmpty();
        }
        if (key == null || key.isEmpty()) {
            cb.exception(ERR_NO_SESSION, "proxy: no session key");
        } else if (domain == null || domain.isEmpty()) {
            cb.exception(ERR_NO_SERVER, "proxy: no proxy server address");
        }
    }

    /** Takes one packet read from the tun; counted while the proxy runs. */
    @Implementation
    protected static void proxyInputPacket(byte[] packet, long offset, long length) {
        if (packet == null || offset < 0 || length < 0 || offset + length > packet.length) {
            return;
        }
        synchronized (LOCK) {
            if (proxyRunning) {
                inputPackets++;
            }
        }
    }

    @Implementation
    protected static void proxyClose() {
        synchronized (LOCK) {
            proxyRunning = false;
            proxyConfig.clear();
        }
    }

    /**
     * The running session's settings as "name=value" lines joined by "|" (DebugInfoActivity splits
     * on "|"; a "|" inside a value shows as ","); "" while no session runs.
     */
    @Implementation
    protected static String getProxyConfigs() {
        synchronized (LOCK) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> entry : proxyConfig.entrySet()) {
                text.append(entry.getKey()).append('=').append(entry.getValue().replace('|', ',')).append('|');
            }
            return text.toString();
        }
    }

    public static boolean isProxyRunning() {
        return proxyRunning;
    }

    public static Map<String, String> proxyConfig() {
        synchronized (LOCK) {
            return new LinkedHashMap<>(proxyConfig);
        }
    }

    public static long inputPackets() {
        synchronized (LOCK) {
            return inputPackets;
        }
    }

    // ---------------------------------------------------------------- speed test

    /**
     * A speed test against the backend stand-in at addr (its path kept): count delay probes
     * (delayResult(count, average ms)), then for type 1 and 2 a download (step 1) and an upload
     * (step 2) of nkb KB each (perSecond(type, step, KB/s), speedResult(type, step, ms, KB/s)),
     * then brokenPipe(0, "") — or brokenPipe with a non-zero code when it stops early. cost is
     * the time limit of one transfer in seconds. Runs on the calling thread (SpeedTestTask's).
     */
    @Implementation
    protected static void speedVerify(String groupId, int serviceId, int serviceType, int routeType, SpeedToAppCallback cb) {
        String addr = groupId;
        int timeoutMs = serviceId > 0 ? serviceId * 1000 : NativeHttp.READ_TIMEOUT_MS;
        int kb = Math.max(1, serviceType);
        int probes = Math.max(1, routeType);
        speedClosed = false;
        speedRunning = true;
        try {
            String base = speedBase(addr);
            long total = 0;
            for (int i = 0; i < probes; i++) {
                checkSpeedOpen();
                long start = System.nanoTime();
                expectOk(NativeHttp.request("GET", base + "/ping", null, null, timeoutMs));
                total += (System.nanoTime() - start) / 1_000_000L;
            }
            cb.delayResult(probes, (int) (total / probes));
            byte[] upload = new byte[kb * 1024];
            for (int type = 1; type <= 2; type++) {
                for (int step = 1; step <= 2; step++) {
                    checkSpeedOpen();
                    long start = System.nanoTime();
                    long bytes;
                    if (step == 1) {
                        bytes = expectOk(NativeHttp.request("GET", base + "/down?kb=" + kb, null, null, timeoutMs)).body.length;
                    } else {
                        Map<String, String> headers = new LinkedHashMap<>();
                        headers.put("Content-Type", "application/octet-stream");
                        expectOk(NativeHttp.request("POST", base + "/up", headers, upload, timeoutMs));
                        bytes = upload.length;
                    }
                    long ms = Math.max(1, (System.nanoTime() - start) / 1_000_000L);
                    long speed = bytes * 1000L / 1024L / ms;
                    cb.perSecond(type, step, speed);
                    cb.speedResult(type, step, (int) ms, speed);
                }
            }
            checkSpeedOpen();
            cb.brokenPipe(SPEED_DONE, "");
        } catch (SpeedClosed e) {
            cb.brokenPipe(SPEED_CLOSED, "speed test closed");
        } catch (Exception e) {
            cb.brokenPipe(SPEED_NETWORK_ERROR, message(e));
        } finally {
            speedRunning = false;
        }
    }

    @Implementation
    protected static void speedForceClose() {
        if (speedRunning) {
            speedClosed = true;
        }
    }

    private static final class SpeedClosed extends Exception {
    }

    private static void checkSpeedOpen() throws SpeedClosed {
        if (speedClosed) {
            throw new SpeedClosed();
        }
    }

    /** addr is a URL or a bare host:port; either way its path is kept on the backend. */
    private static String speedBase(String addr) throws IOException {
        if (addr == null || addr.isEmpty()) {
            throw new IOException("no speed test address");
        }
        String url = addr.contains("://") ? addr : "http://" + addr;
        String base = NativeHttp.toBackend(url);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private static NativeHttp.Result expectOk(NativeHttp.Result result) throws IOException {
        if (result.status != 200) {
            throw new IOException("HTTP " + result.status);
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    /** POSTs the JSON to the backend stand-in's path of the URL. */
    private static NativeHttp.Result postJson(String url, JsonObject body) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return NativeHttp.request("POST", NativeHttp.toBackend(url), headers,
                body.toString().getBytes(StandardCharsets.UTF_8), NativeHttp.READ_TIMEOUT_MS);
    }

    /** Response text, gunzipped when it is gzip. */
    private static String text(byte[] body) throws IOException {
        if (body.length >= 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = NativeHttp.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
