package app.device.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.turingfd.sdk.ams.ad.TuringDIDService$aa;

import app.analytics.AnalyticsHelper;
import app.text.format.TextFormatter;
import app.ui.activity.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class TdidManager {
    /**
     * Single shared instance; its handler, prefs and config fields stay null until getDeviceInfo
     * runs its one-time setup.
     */
    public static TdidManager INSTANCE = new TdidManager();
    /**
     * Sliding window for refreshDeviceInfo's rate limit, 30 minutes or 1,800,000 ms: when the
     * attempt history is full and its oldest entry is younger than this, the attempt is refused.
     */
    public static long RATE_WINDOW_MS = TimeUnit.MINUTES.toMillis(30L);
    /**
     * Retry delay bounds in seconds, indexed by the stored failure count. refreshDeviceInfo picks
     * a random delay between entries idx-1 and idx, so a count of 3 waits 30 to 90 seconds after
     * the last attempt, and counts of 11 or more reuse the last pair, 4800 to 7200.
     */
    public static int[] RETRY_BACKOFF_SECONDS = {0, 15, 30, 90, 240, 360, 600, 1200, 2400, 3200, 4800, 7200};

    /**
     * Worker-thread handler: message 2 runs a background refresh and message 1 runs getDeviceInfo
     * on the worker thread.
     */
    public Handler handler;
    /**
     * Created on the worker handler in getDeviceInfo's first call, together with config.
     */
    public PrefsStore prefs;
    public ConfigBase config;
    public boolean enabled = false;
    /**
     * Serializes the blocking path of getDeviceInfo, so one caller at a time rechecks the cache
     * and waits for a refresh.
     */
    public final Object lock = new Object();
    /**
     * In-memory DeviceInfo; null until loadCached first reads it from prefs, later replaced by
     * updateCache. Read and written only under its own monitor.
     */
    public final AtomicReference<DeviceInfo> cachedInfo = new AtomicReference<>(null);
    /**
     * True from the moment a refresh is queued until WorkHandler finishes it; the AtomicReference
     * object doubles as the wait/notifyAll monitor between getDeviceInfo and WorkHandler.
     */
    public final AtomicReference<Boolean> refreshing = new AtomicReference<>(false);

    /**
     * Queues at most one background refresh: check and set happen under the same monitor, so later
     * callers return without sending another message 2 until WorkHandler clears the flag. Needs
     * the handler created by getDeviceInfo.
     */
    public final void requestRefresh() {
        synchronized (refreshing) {
            if (refreshing.get()) return;
            refreshing.set(true);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Rates cached info: 2 when unusable (nonzero code or empty id), 3 when stale, 1 when fresh.
     * It is stale once the absolute expiresAt second has passed, or once the distance from the
     * time stored under "108" reaches the TTL stored as text under "107"; for example TTL "3600"
     * with "108" at now-4000 gives 4000 >= 3600, so 3.
     */
    public final int evaluateCache(DeviceInfo info) {
        if (info.code != 0 || TextUtils.isEmpty(info.id)) return 2;
        long now = System.currentTimeMillis() / 1000;
        if (now >= info.expiresAt) return 3;
        PrefsStore p = prefs; Context ctx = SystemUtils.getContext();
        String ttlText = p.readSecureString(ctx, "107");
        long ttl = 0L;
        // A missing or non-numeric TTL leaves ttl at 0, and then the age check below returns 3 for
        // any stored time.
        try { ttl = Long.valueOf(ttlText); } catch (Throwable e) {}
        // Math.abs makes a stored time ahead of now count by its distance as well.
        if (Math.abs(now - p.readLong(SystemUtils.getContext(), "108")) >= ttl) return 3;
        return 1;
    }

    /**
     * Sets local and remote feature switches before each fetch and returns the milliseconds spent
     * on the report step, which is 0 when isAndroid is false. The method is synchronized on the
     * instance, so two fetches cannot run their switch updates at the same time.
     */
    public final synchronized long applySwitches(Context ctx, int method, boolean isAndroid) {
        long elapsed = 0L;
        if (isAndroid) {
            long start = System.currentTimeMillis();
            FeatureSwitches sm = FeatureSwitches.INSTANCE;
            String url = "";
            long lastReport = prefs.readLong(ctx, "501");
            DeviceInfo di = prefs.loadDeviceInfo(ctx);
            // The report is sent with an empty URL, the last report time from "501" and the stored
            // id. "501" is updated with the current time, as a decimal string, only when
            // sendReport returns true.
            if (sm.sendReport(ctx, method, url, lastReport, di.id)) {
                prefs.storeSecureString(ctx, "501", AnalyticsHelper.newBuilder("").append(System.currentTimeMillis()).toString(), true);
            }
            elapsed = System.currentTimeMillis() - start;
        }
        FeatureSwitches sm = FeatureSwitches.INSTANCE;
        // All four local switches below are set to 1 whatever isAndroid is.
        int imsiSec = 1, agList = 1, hijack = 1, j = 1;
        sm.setLocalSwitch(2, imsiSec);
        sm.setLocalSwitch(6, agList);
        sm.setLocalSwitch(17, hijack);
        FeatureSwitches sm2 = FeatureSwitches.INSTANCE;
        sm2.setLocalSwitch(36, j);
        // Remote switches: enable/disable based on isAndroid
        int remoteSwitches[] = {18, 20, 22, 100, 101, 106, 113, 114};
        int on = isAndroid ? 1 : 0;
        // Each listed remote switch is set to 1 when isAndroid is true and to 0 otherwise. Several
        // of these codes (22, 100, 101, 106, 113, 114) are the ones fetchDeviceInfo checks before
        // gathering fields.
        for (int i : remoteSwitches) sm2.setRemoteSwitch(i, on);
        // Remote switches 17 and 40 are set to 1 in every case, and 43 follows isAndroid like the
        // loop above.
        sm2.setRemoteSwitch(17, 1);
        sm2.setRemoteSwitch(40, 1);
        sm2.setRemoteSwitch(43, isAndroid ? 1 : 0);
        // Called after every setter above.
        sm2.refresh(ctx);
        return elapsed;
    }

    /**
     * Posts the bytes to the fixed endpoint with request type 1. A nonzero client code is shifted
     * down by 20000 (code 5 becomes -19995), and any exception becomes -20000, so the payload code
     * is 0 only when the client reported success.
     */
    public final StatusPayload requestConfig(Context ctx, byte[] data) {
        HttpPostClient client = new HttpPostClient("https://tdid.m.qq.com?mc=2");
        StatusPayload status;
        try {
            System.currentTimeMillis();
            HttpResult resp = client.postRequest(1, data);
            status = resp.code != 0 ? StatusPayload.ofCode(resp.code - 20000) : new StatusPayload(0, resp.data);
        } catch (Throwable t) {
            status = StatusPayload.ofCode(-20000);
        }
        return status;
    }

    /**
     * Returns a DeviceInfo holding only a code on every failure path; only a complete, parsed
     * reply is built into a full DeviceInfo and saved to prefs. The map collection runs only while
     * the "301" counter is below 10.
     */
    public final DeviceInfo fetchDeviceInfo(Context ctx, boolean isAndroid, boolean useCache) {
        long switchElapsed = applySwitches(ctx, 1, isAndroid);

        // "301" is read from the shared preferences file; at 10 or more, collection and the
        // request are skipped and -10005 is returned. PrefKeys.putInt resets it to 0 once
        // TuringDIDService$aa.a returns.
        int limit = ctx.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getInt("301", 0);
        StatusData statusData;

        if (limit >= 10) {
            statusData = StatusData.ofCode(-10005);
        } else {
            long t = System.currentTimeMillis();
            // Cleared so that TimingStats.serialize, stored under "205" below, carries only this
            // run's timings.
            TimingStats.timestamps.clear();

            HashMap<String, String> map = new HashMap<>();
            map.put("1", AnalyticsHelper.newBuilder("").append(AnalyticsHelper.VERSION).toString());
            map.put("101", "");
            // "207" carries the id of the DeviceInfo previously saved in prefs.
            map.put("207", prefs.loadDeviceInfo(ctx).id);
            ConfigBase c3 = config;
            String productId = c3.productId;
            map.put("209", TextUtils.isEmpty(productId) ? "" : productId);

            map.put("210", Logger.buildLog(ctx, isAndroid, 1, true, true));

            // Switches that are off: 2001
            FeatureSwitches sm = FeatureSwitches.INSTANCE;
            // Collects the codes of switches whose active value is 0 and joins them with commas;
            // for switches 2 and 17 this gives "2,17" or "17,2", following HashSet order, and an
            // empty set gives "".
            HashSet<Integer> offSet = new HashSet<>();
            for (Integer k : sm.activeSwitches.keySet()) {
                Integer v = sm.activeSwitches.get(k);
                if (v.intValue() == 0) offSet.add(k);
            }
            Iterator<Integer> it = offSet.iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) { sb.append("" + it.next().intValue()); if (it.hasNext()) sb.append(","); }
            map.put("2001", sb.toString());

            if (isAndroid) map.put("1001", "1");

            // With switch 41 off, only "2003"="0" is sent; with it on, field "100" comes from the
            // probe cache, and "2004"="0" is added when switch 10001 is off.
            boolean sw41 = sm.isSwitchOn(41);
            if (!sw41) {
                map.put("2003", "0");
            } else {
                long s1 = System.currentTimeMillis();
                // A cached probe result with state 0 counts as absent. With no registered attempt
                // the result is code -10; on the main thread it is -11 and nothing runs; otherwise
                // the registered probe runs only while its count is at most 3, incrementing the
                // count each time, and whatever ProbeCache.cached then holds is used.
                ProbeResult pr = ProbeCache.cached != null && ProbeCache.cached.state != 0 ? ProbeCache.cached : null;
                if (pr == null) {
                    boolean found = ProbeCache.attempts.containsKey(ProbeCache.KEY);
                    if (!found) pr = ProbeResult.fromCode(-10);
                    else {
                        String tname = Thread.currentThread().getName();
                        pr = "main".equals(tname) ? ProbeResult.fromCode(-11) : null;
                        if (pr == null) {
                            ProbeCache.Attempt a = ProbeCache.attempts.get(ProbeCache.KEY);
                            if (a != null && a.count <= 3) {
                                a.count++;
                                ProbeCache.cached = a.probe.run(ctx);
                            }
                            pr = ProbeCache.cached;
                        }
                    }
                }
                map.put("100", pr.value);
                TimingStats.record(20, System.currentTimeMillis() - s1);
                if (!sm.isSwitchOn(10001)) {
                    map.put("2004", "0");
                }
            }

            // Reads the telephony device id; any exception, including the SecurityException thrown
            // without phone-state permission, leaves "260" as "".
            if (sm.isSwitchOn(2)) {
                long s2 = System.currentTimeMillis();
                String imei = "";
                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId = tm.getDeviceId();
                    imei = deviceId == null ? "" : deviceId;
                } catch (Throwable e) {}
                map.put("260", imei == null ? "" : imei);
                TimingStats.record(21, System.currentTimeMillis() - s2);
            }

            if (sm.isSwitchOn(22)) {
                map.put("205", DeviceIdProvider.getId(ctx));
                // Slot 8 records DeviceIdProvider's own elapsed time rather than a time measured
                // around the call here.
                TimingStats.record(8, Long.valueOf(AnalyticsHelper.newBuilder("").append(DeviceIdProvider.elapsedMs).toString()));
            }

            if (sm.isSwitchOn(39)) {
                PrefsStore p = prefs;
                // "239" repeats the secure string stored under "405".
                map.put("239", p.readSecureString(ctx, "405"));
            }

            if (sm.isSwitchOn(100)) {
                long t2 = System.currentTimeMillis();
                HashSet<String> pkgNames = new HashSet<>();
                try {
                    // Reads the file named by StringTable.LIST_PATH line by line and keeps every
                    // non-null result of findExternalLibPath for this app's package. A read
                    // failure leaves the set empty, and "250" is still sent as "".
                    byte[] raw = SystemUtils.readFileBytes(StringTable.get(StringTable.LIST_PATH));
                    String[] lines = new String(raw).split("\\n");
                    String myPkg = ctx.getPackageName();
                    for (String ln : lines) {
                        String result = SystemUtils.findExternalLibPath(ln, myPkg);
                        if (result != null) pkgNames.add(result);
                    }
                } catch (Throwable e) {}
                ProcessNameCache.update(pkgNames);
                String processList = "";
                // Joins at most 8 names with "_". The cap check runs before the separator, so 10
                // names give the first 8 in HashSet order with 7 separators and no trailing "_".
                if (pkgNames.size() > 0) {
                    StringBuilder pkgSb = new StringBuilder();
                    ArrayList<String> keys = new ArrayList<>();
                    keys.addAll(pkgNames);
                    int cap = 8, icount = 0;
                    Iterator<String> km = keys.iterator();
                    while (km.hasNext()) {
                        icount++;
                        pkgSb.append(km.next());
                        if (icount >= cap) break;
                        if (km.hasNext()) pkgSb.append("_");
                    }
                    processList = pkgSb.toString();
                }
                map.put("250", processList == null ? "" : processList);
                TimingStats.record(30, System.currentTimeMillis() - t2);
            }

            if (sm.isSwitchOn(101)) {
                long t3 = System.currentTimeMillis();
                PackageManager pm = ctx.getPackageManager();
                String stringFromPackageName = StringTable.get(StringTable.PACKAGE_NAME);
                boolean hasPackage = false;
                if (pm != null) {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // hasPackage becomes true only if the call returns.
                    try { pm.getPackageInfo(stringFromPackageName, 128); hasPackage = true; } catch (Throwable e) {}
                }
                // Bit 0 comes from the package check and bit 1 from a line of the list file
                // matching this package; "251" is "1" when the combined value is positive.
                int bits = SystemUtils.setFlagBit(0, hasPackage, 0);
                boolean hasExtra = false;
                try {
                    byte[] raw2 = SystemUtils.readFileBytes(StringTable.get(StringTable.LIST_PATH));
                    String content = new String(raw2);
                    if (!TextUtils.isEmpty(content)) {
                        String[] lines2 = content.split("\\n");
                        if (lines2 != null && lines2.length != 0) {
                            String myPkg2 = ctx.getPackageName();
                            for (String ln2 : lines2) {
                                if (AnalyticsHelper.matchesPackage(myPkg2, ln2)) { hasExtra = true; break; }
                            }
                        }
                    }
                } catch (Throwable e) {}
                int h2 = SystemUtils.setFlagBit(bits, hasExtra, 1);
                map.put("251", h2 > 0 ? "1" : "0");
                TimingStats.record(31, System.currentTimeMillis() - t3);
            }

            if (sm.isSwitchOn(102)) {
                int mockEnabled = 0;
                try {
                    // Reads the "mock_location" secure setting; an exception leaves "252" as "0".
                    mockEnabled = Settings.Secure.getInt(ctx.getContentResolver(), "mock_location", 0) != 0 ? 1 : 0;
                } catch (Throwable e) {}
                map.put("252", mockEnabled != 0 ? "1" : "0");
            }

            if (sm.isSwitchOn(103)) {
                StringBuilder adbSb = AnalyticsHelper.newBuilder("");
                int adbState = 0;
                // Only below API 24 is the state file read. Its first line maps as follows:
                // "CONFIGURED" gives 1 when adb_enabled is positive and 3 otherwise,
                // "DISCONNECTED" gives 2 and "CONNECTED" gives 3. An empty, unreadable or other
                // line, or API 24 and above, leaves 0.
                if (Build.VERSION.SDK_INT < 24) {
                    String adbPath = StringTable.get(StringTable.ADB_STATE_PATH);
                    File adbFile = new File(adbPath);
                    BufferedReader br = null;
                    String adbLine = "";
                    try {
                        FileReader fr = new FileReader(adbFile);
                        br = new BufferedReader(fr);
                        adbLine = br.readLine();
                    } catch (Throwable e) {
                    } finally {
                        if (br != null) { try { br.close(); } catch (Throwable e) {} }
                    }
                    if (!TextUtils.isEmpty(adbLine)) {
                        if ("CONFIGURED".equals(adbLine)) {
                            int adb = 0;
                            try { adb = Settings.Secure.getInt(ctx.getContentResolver(), "adb_enabled", 0) > 0 ? 1 : 0; } catch (Throwable e) {}
                            adbState = adb != 0 ? 1 : 3;
                        } else if ("DISCONNECTED".equals(adbLine)) {
                            adbState = 2;
                        } else if ("CONNECTED".equals(adbLine)) {
                            adbState = 3;
                        }
                    }
                }
                map.put("253", adbSb.append(adbState).toString());
            }

            if (sm.isSwitchOn(104)) {
                StringBuilder chargeSb = AnalyticsHelper.newBuilder("");
                int chargeState = 0;
                IntentFilter battFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                Intent battStatus = null;
                // With a null receiver, registerReceiver only returns the current sticky battery
                // broadcast and registers nothing.
                try { battStatus = ctx.registerReceiver(null, battFilter); } catch (Throwable e) {}
                if (battStatus != null) {
                    int battStat = battStatus.getIntExtra("status", -1);
                    // Status 2 and 5 are BatteryManager's CHARGING and FULL. Not charging gives 1;
                    // when charging, plugged 2 (USB) gives 3, plugged 1 (AC) gives 2 and any other
                    // value gives 0; no broadcast leaves 0.
                    boolean charging = battStat == 2 || battStat == 5;
                    chargeState = charging ? 1 : 0;
                    if (!charging) chargeState = 1;
                    else {
                        int battPlug = battStatus.getIntExtra("plugged", -1);
                        if (battPlug == 2) chargeState = 3;
                        else if (battPlug == 1) chargeState = 2;
                        else chargeState = 0;
                    }
                }
                map.put("254", chargeSb.append(chargeState).toString());
            }

            if (sm.isSwitchOn(105)) {
                StringBuilder levelSb = AnalyticsHelper.newBuilder("");
                int battLevel = -1;
                try {
                    Intent battIntent = ctx.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    if (battIntent != null && TextUtils.equals(battIntent.getAction(), "android.intent.action.BATTERY_CHANGED")) {
                        int level = battIntent.getIntExtra("level", 0);
                        int scale = battIntent.getIntExtra("scale", 100);
                        // The percentage is level*100/scale clamped to 0..100, so level 45 on
                        // scale 50 gives 90. A scale of 0, a missing broadcast or an exception
                        // leaves -1.
                        if (scale == 0) battLevel = -1;
                        else {
                            int pct = (level * 100) / scale;
                            if (pct < 0) pct = 0;
                            if (pct > 100) pct = 100;
                            battLevel = pct;
                        }
                    }
                } catch (Throwable e) {}
                map.put("255", levelSb.append(battLevel).toString());
            }

            if (sm.isSwitchOn(106)) {
                long t4 = System.currentTimeMillis();
                Set<String> suspicious = SuspiciousNames.SUSPICIOUS_NAMES;
                ArrayList<ProbeFinding> probeResults = new ArrayList<>();
                // collect process list:
                ArrayList<ProcessInfo> processes = new ArrayList<>();
                // Only /proc entries starting with a digit are treated as process ids; parse or
                // lookup failures are swallowed and that entry is skipped.
                String[] procFiles = new File("/proc").list();
                if (procFiles != null) {
                    for (String f : procFiles) {
                        if (!TextUtils.isEmpty(f)) {
                            try {
                                char first = f.charAt(0);
                                if (first <= '9' && first >= '0') {
                                    int pid = Integer.parseInt(f);
                                    ProcessInfo proc = SystemUtils.getProcessInfo(pid);
                                    if (proc != null) processes.add(proc);
                                }
                            } catch (Exception e) {}
                        }
                    }
                }
                ArrayList<ProbeFinding> selfResults = new ArrayList<>();
                int myPid = android.os.Process.myPid();
                int myPpid = 0;
                // Finds this process's parent pid, then that parent's name. A parent pid of 0
                // counts as not found, and when several entries match, the last one wins.
                for (ProcessInfo pi : processes) {
                    if (myPid == pi.pid) myPpid = pi.ppid;
                }
                if (myPpid != 0) {
                    String selfName = "";
                    for (ProcessInfo pi2 : processes) {
                        if (myPpid == pi2.pid) selfName = pi2.name;
                    }
                    if (!TextUtils.isEmpty(selfName)) {
                        ProbeFinding br2 = new ProbeFinding();
                        br2.label = ProbeLabels.PREFIX + ProbeLabels.SELF_SUFFIX;
                        br2.value = selfName;
                        selfResults.add(br2);
                    }
                }
                probeResults.addAll(selfResults);
                // suspicious cmds:
                StringBuilder cmdSb = new StringBuilder();
                ArrayList<ProbeFinding> cmdResults = new ArrayList<>();
                // A process name is appended once for each suspicious name it contains, so a name
                // matching two entries appears twice. The trailing "_" is removed when the finding
                // is built.
                for (ProcessInfo pi3 : processes) {
                    for (String susp : suspicious) {
                        if (pi3.name.contains(susp)) {
                            cmdSb.append(pi3.name).append("_");
                        }
                    }
                }
                String cmds = cmdSb.toString();
                if (!TextUtils.isEmpty(cmds)) {
                    ProbeFinding br3 = new ProbeFinding();
                    br3.label = ProbeLabels.PREFIX + ProbeLabels.SUSPICIOUS_KEY;
                    br3.value = cmds.substring(0, cmds.length() - 1);
                    cmdResults.add(br3);
                }
                probeResults.addAll(cmdResults);
                // root processes running from outside the system paths
                ArrayList<ProbeFinding> uidResults = new ArrayList<>();
                StringBuilder unknownSb = new StringBuilder();
                HashSet<String> unknowns = new HashSet<>();
                int icount = 0; int cap2 = 8;
                // Collects root (uid 0) processes whose absolute name lies outside the listed
                // system prefixes, doesn't end in "so" and contains neither a suspicious nor an
                // ignored name.
                for (ProcessInfo pi4 : processes) {
                    if (pi4.uid == 0) {
                        String nm = pi4.name;
                        if (nm.startsWith("/") && !nm.startsWith("/system") && !nm.startsWith("/dev")
                            && !nm.startsWith("/sbin") && !nm.startsWith("/init") && !nm.startsWith("/vendor")
                            && !nm.startsWith("/bin") && !nm.startsWith("/usr") && !nm.contains("kinguser") && !nm.endsWith("so")) {
                            boolean isSusp = false;
                            for (String s2 : SuspiciousNames.SUSPICIOUS_NAMES) {
                                if (pi4.name.contains(s2)) { isSusp = true; break; }
                            }
                            if (isSusp) {}
                            else {
                                boolean ignored = false;
                                for (String s3 : SuspiciousNames.IGNORED_NAMES) {
                                    if (pi4.name.contains(s3)) { ignored = true; break; }
                                }
                                if (ignored) {}
                                else {
                                    unknowns.add(pi4.name);
                                    // The cap is checked after adding, so up to 9 names can enter
                                    // the set before the loop stops.
                                    if (icount >= cap2) break;
                                    icount++;
                                }
                            }
                        }
                    }
                }
                if (unknowns.size() > 0) {
                    // The names are joined with "_" in HashSet order, and the final separator is
                    // removed.
                    for (String u : unknowns) { unknownSb.append(u).append("_"); }
                    String ustr = unknownSb.toString();
                    ProbeFinding br4 = new ProbeFinding();
                    br4.label = ProbeLabels.PREFIX + ProbeLabels.UNKNOWN_KEY;
                    br4.value = ustr.substring(0, ustr.length() - 1);
                    uidResults.add(br4);
                }
                probeResults.addAll(uidResults);
                // extract suspicious value
                String susChunk = "";
                // Only the finding whose label contains SUSPICIOUS_KEY is sent, as "256"; when
                // none exists, "" is sent.
                Iterator<ProbeFinding> ri = probeResults.iterator();
                while (ri.hasNext()) {
                    ProbeFinding r = ri.next();
                    if (r.label.contains(ProbeLabels.SUSPICIOUS_KEY)) { susChunk = r.value; break; }
                }
                map.put("256", susChunk == null ? "" : susChunk);
                TimingStats.record(32, System.currentTimeMillis() - t4);
            }

            if (sm.isSwitchOn(107)) {
                // Sends the value of the first finding ShellProbe returns, or "" when it returns
                // none.
                ArrayList<ProbeFinding> shellResults = ShellProbe.probe(ctx);
                String shellVal = "";
                if (shellResults.size() != 0) shellVal = shellResults.get(0).value; else shellVal = "";
                map.put("257", shellVal == null ? "" : shellVal);
            }

            if (sm.isSwitchOn(113)) {
                long t5 = System.currentTimeMillis();
                boolean vpnUp = false;
                try {
                    Enumeration<NetworkInterface> netIfaces = NetworkInterface.getNetworkInterfaces();
                    if (netIfaces != null) {
                        ArrayList<NetworkInterface> ifaceList = Collections.list(netIfaces);
                        for (NetworkInterface ni : ifaceList) {
                            // Any interface that is up, has at least one address and is named
                            // "tun" followed by digits sets "258" to "1"; an exception leaves "0".
                            if (ni.isUp() && ni.getInterfaceAddresses().size() != 0
                                && ni.getName().matches("tun\\d+")) { vpnUp = true; break; }
                        }
                    }
                } catch (Throwable e) {}
                map.put("258", vpnUp ? "1" : "0");
                TimingStats.record(40, System.currentTimeMillis() - t5);
            }

            if (sm.isSwitchOn(114)) {
                long t6 = System.currentTimeMillis();
                boolean wifiProxy = false;
                // Any exception from the proxy check leaves "259" as "0".
                try { wifiProxy = SystemUtils.isWifiProxyEnabled(ctx); } catch (Throwable e) {}
                map.put("259", wifiProxy ? "1" : "0");
                TimingStats.record(41, System.currentTimeMillis() - t6);
            }

            // Meta fields
            StringBuilder sb8 = AnalyticsHelper.newBuilder("");
            ConfigBase cfg2 = config;
            // "403" is always "0"; "402", "404" and "401" copy the channel, sdkVersion and appKey
            // from config.
            map.put("403", sb8.append(0).toString());
            map.put("402", cfg2.channel);
            map.put("404", cfg2.sdkVersion);
            map.put("401", cfg2.appKey);
            map.put("302", prefs.getDeviceId(ctx));
            map.put("303", prefs.getStoredId(ctx));
            map.put("305", prefs.getLastRecord(ctx));

            // 308: network-derived integer
            int netFlag;
            try {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active = cm.getActiveNetworkInfo();
                // Types 1 and 0 are ConnectivityManager's WIFI and MOBILE. Wi-Fi gives 0; mobile
                // gives 1 without a proxy host and 2 with one; another type, or no connecting or
                // connected network, gives -1. An exception whose message names
                // ACCESS_NETWORK_STATE gives -2, and any other exception gives -3.
                if (active != null && (active.getState() == NetworkInfo.State.CONNECTING || active.getState() == NetworkInfo.State.CONNECTED)) {
                    if (active.getType() == 1) netFlag = 0;
                    else if (active.getType() == 0) {
                        if (Proxy.getDefaultHost() == null && Proxy.getHost(ctx) == null) netFlag = 1;
                        else netFlag = 2;
                    } else netFlag = -1;
                } else netFlag = -1;
            } catch (Throwable e) {
                String msg = e.getMessage();
                netFlag = !TextUtils.isEmpty(msg) && msg.contains("ACCESS_NETWORK_STATE") ? -2 : -3;
            }

            StringBuilder netSb = new StringBuilder().append(netFlag);
            map.put("308", netSb.append("").toString());
            map.put("309", prefs.readSecureString(ctx, "404"));
            map.put("310", prefs.getStoredToken(ctx));
            PrefKeys.prepare(ctx);

            SparseArray<Object> encoded;
            try {
                // The finished map goes to TuringDIDService$aa.a with flag 1. An exception is
                // written to debug file "2" and ends the fetch with -10006. The returned
                // SparseArray is read below through getIntValue, getByteArrayValue and key 2.
                encoded = TuringDIDService$aa.a(new SparseArray<>(), ctx, map, 1);
            } catch (Throwable t7) {
                DebugFileWriter.getInstance().writeDebugFileAsync("2", android.util.Log.getStackTraceString(t7));
                statusData = StatusData.ofCode(-10006);
                return new DeviceInfo(statusData.code);
            }

            // "301" is reset as soon as the call returns, whether or not its code is 0.
            PrefKeys.putInt(ctx, "301", 0);
            long independentElapsed = System.currentTimeMillis() - t;
            // "201" records collection time and platform, so 350 ms with isAndroid true stores
            // "350_1".
            String a2Val = independentElapsed + "_" + (isAndroid ? 1 : 0);
            prefs.putSecureString(ctx, "201", a2Val);

            int errCode = SystemUtils.getIntValue(encoded);
            byte[] data = SystemUtils.getByteArrayValue(encoded);
            String errMsg = SystemUtils.getTypedValue(encoded, 2, String.class);
            // "205" stores the string at key 2, or "" if absent, followed by this run's serialized
            // timings.
            String errDetail = (errMsg == null ? "" : errMsg) + TimingStats.serialize();
            prefs.putSecureString(ctx, "205", errDetail);
            // The payload size is saved before errCode is checked, so it is kept for failed
            // results too.
            prefs.saveTimestampRecord(ctx, data.length, isAndroid ? 1 : 0);

            // A nonzero code from the returned array is passed through unchanged; a zero code with
            // empty data gives -10003.
            if (errCode != 0) {
                statusData = StatusData.ofCode(errCode);
                return new DeviceInfo(statusData.code);
            }
            if (data.length == 0) {
                statusData = StatusData.ofCode(-10003);
                return new DeviceInfo(statusData.code);
            }
            statusData = new StatusData(0, data);
        }

        // Here only the -10005 path from the "301" limit can still carry a nonzero code.
        if (statusData.code != 0) return new DeviceInfo(statusData.code);

        long httpStart = System.currentTimeMillis();
        StatusPayload respPayload = requestConfig(ctx, statusData.data);
        int network2;
        try {
            ConnectivityManager cm2 = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active2 = cm2.getActiveNetworkInfo();
            if (active2 != null && (active2.getState() == NetworkInfo.State.CONNECTING || active2.getState() == NetworkInfo.State.CONNECTED)) {
                if (active2.getType() == 1) network2 = 0;
                else if (active2.getType() == 0) {
                    if (Proxy.getDefaultHost() == null && Proxy.getHost(ctx) == null) network2 = 1;
                    else network2 = 2;
                } else network2 = -1;
            } else network2 = -1;
        } catch (Throwable e) {
            String msg2 = e.getMessage();
            // On an exception this second network value uses 0 when the message names
            // ACCESS_NETWORK_STATE and -1 otherwise, unlike the -2 and -3 used for "308".
            network2 = !TextUtils.isEmpty(msg2) && msg2.contains("ACCESS_NETWORK_STATE") ? 0 : -1;
        }
        long httpElapsed = System.currentTimeMillis() - httpStart;
        // "202" holds the network value, HTTP time, switch time and platform flag, for example
        // "0_420_35_1".
        String httpMeta = "" + network2 + "_" + httpElapsed + "_" + switchElapsed + "_" + (isAndroid ? 1 : 0);
        prefs.putSecureString(ctx, "202", httpMeta);
        // A transport failure from requestConfig is returned with its shifted code.
        if (respPayload.code != 0) return new DeviceInfo(respPayload.code);
        byte[] encRaw = respPayload.data;

        SparseArray<Object> decoded;
        try {
            // The reply bytes go to TuringDIDService$aa.b with flag 1. An exception gives -10007,
            // and a nonzero int read from the result is returned as is.
            decoded = TuringDIDService$aa.b(new SparseArray<>(), encRaw, 1);
        } catch (Throwable t) {
            return new DeviceInfo(-10007);
        }

        int sign = SystemUtils.getIntValue(decoded);
        if (sign != 0) {
            return new DeviceInfo(sign);
        }

        // A missing key 102 gives -30000, and a negative value is shifted down by 30000, so -15
        // becomes -30015, the code refreshDeviceInfo answers by saving a block time.
        Integer serverResult = SystemUtils.getTypedValue(decoded, 102, Integer.class);
        if (serverResult == null) {
            return new DeviceInfo(-30000);
        }
        if (serverResult < 0) {
            return new DeviceInfo(serverResult - 30000);
        }
        String idv = SystemUtils.getTypedValue(decoded, 101, String.class);
        if (idv == null) idv = "";
        if (TextUtils.isEmpty(idv)) {
            // An empty id maps to serverResult - 10010, for example 0 becomes -10010.
            return new DeviceInfo(serverResult - 10010);
        }
        // Missing string fields at keys 104, 105, 106 and 108 become "".
        String vendorId = SystemUtils.getTypedValue(decoded, 104, String.class);
        if (vendorId == null) vendorId = "";
        String deviceKey = SystemUtils.getTypedValue(decoded, 105, String.class);
        if (deviceKey == null) deviceKey = "";
        String secret = SystemUtils.getTypedValue(decoded, 106, String.class);
        if (secret == null) secret = "";
        Integer expiry = SystemUtils.getTypedValue(decoded, 107, Integer.class);
        String ext = SystemUtils.getTypedValue(decoded, 108, String.class);
        if (ext == null) ext = "";
        // A missing expiry, or one below 3600 seconds, is raised to 3600, so an expiry of 600
        // gives expiresAt = now in seconds + 3600.
        if (expiry == null || expiry < 3600) expiry = 3600;
        long expNow = System.currentTimeMillis() / 1000 + (long) expiry;
        DeviceInfo.DeviceInfoBuilder builder = new DeviceInfo.DeviceInfoBuilder(0);
        builder.expiresAt = expNow;
        builder.id = idv;
        builder.vendorId = vendorId;
        builder.deviceKey = deviceKey;
        builder.secret = secret;
        builder.extra = ext;
        DeviceInfo result = new DeviceInfo(builder);
        // Only this success path saves to prefs. The in-memory copy changes through updateCache,
        // which WorkHandler calls.
        prefs.saveDeviceInfo(ctx, result);
        prefs.saveLaunchTime(ctx, expiry.intValue());
        return result;
    }

    /**
     * Ignores null and replaces the cached value only when isAndroid is true or the code is 0.
     * WorkHandler passes false, so its failed refreshes leave the previous value in place.
     */
    public final void updateCache(DeviceInfo info, boolean isAndroid) {
        synchronized (cachedInfo) {
            if (info != null && (isAndroid || info.code == 0)) {
                cachedInfo.set(info);
            }
        }
    }

    /**
     * Returns -10012 without a connected network and -10011 when the hour block, backoff or rate
     * limit refuses the attempt. Otherwise it records the attempt, stores any changed fingerprint,
     * calls fetchDeviceInfo and updates the failure count, block time, uid and last code in prefs.
     */
    public final DeviceInfo refreshDeviceInfo(Context ctx, boolean isAndroid, boolean forceRefresh, boolean allowSlow) {
        boolean networkOk;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo active = cm.getActiveNetworkInfo();
                networkOk = active != null && active.isConnected();
            } else { networkOk = false; }
        } catch (Throwable t) {
            // An exception is written to debug file "1", and the network counts as available only
            // when the message names ACCESS_NETWORK_STATE.
            DebugFileWriter.getInstance().writeDebugFileAsync("1", android.util.Log.getStackTraceString(t));
            String msg = t.getMessage();
            networkOk = !TextUtils.isEmpty(msg) && msg.contains("ACCESS_NETWORK_STATE");
        }
        if (!networkOk) return new DeviceInfo(-10012);
        long now = System.currentTimeMillis() / 1000;
        PrefsStore p = prefs;
        // "109" holds a block time in ms, converted here to seconds. Requests resume only when
        // more than an hour separates it from now, and a cleared value of 0 always passes.
        long last = p.readLong(SystemUtils.getContext(), "109") / 1000;
        boolean canRetry = Math.abs(now - last) > 3600;
        boolean allowed;
        if (canRetry) {
            BoundedQueue q = prefs.loadRecentTimestamps(SystemUtils.getContext(), 6);
            // An empty attempt history skips the backoff and rate checks and allows the request.
            if (q.count() != 0) {
                long retryCount = 0L;
                try { retryCount = Long.valueOf(prefs.readSecureString(SystemUtils.getContext(), "401")).longValue(); } catch (Throwable e) {}
                boolean backoffPass;
                if (retryCount > 0) {
                    long qval = q.history.getLast();
                    long absDiff = Math.abs(System.currentTimeMillis() - qval);
                    // With one stored failure, idx is 1 and the delay is drawn from 0 to 15
                    // seconds; counts beyond the table use idx 11.
                    int idx = RETRY_BACKOFF_SECONDS.length > retryCount ? (int) retryCount : RETRY_BACKOFF_SECONDS.length - 1;
                    if (idx >= 1) {
                        int minSec = RETRY_BACKOFF_SECONDS[idx - 1];
                        int maxSec = RETRY_BACKOFF_SECONDS[idx];
                        // The table values strictly increase, so minSec is below maxSec at every
                        // index reached here.
                        if (minSec >= maxSec) throw new IllegalArgumentException("");
                        Random rng = new Random();
                        int armSec = rng.nextInt(maxSec - minSec + 1) + minSec;
                        backoffPass = absDiff > TimeUnit.SECONDS.toMillis(armSec);
                    } else {
                        backoffPass = true;
                    }
                } else {
                    backoffPass = true;
                }
                // While the backoff hasn't elapsed, only forceRefresh lets the request through;
                // WorkHandler passes false.
                if (!backoffPass) {
                    allowed = forceRefresh;
                } else {
                    // at most `capacity` attempts within the rate window
                    Long head = q.history.getFirst();
                    // The window is measured from the oldest entry: a full history whose oldest
                    // attempt is 20 minutes old is refused, and at 31 minutes it is allowed.
                    allowed = !(q.count() >= q.capacity
                            && Math.abs(System.currentTimeMillis() - head.longValue()) < RATE_WINDOW_MS);
                }
            } else {
                allowed = true;
            }
        } else {
            allowed = false;
        }
        if (!allowed) return new DeviceInfo(-10011);

        // Records this attempt before fetching, dropping the oldest entry when full, so allowed
        // attempts count toward the limit even if the fetch fails. The history is stored under
        // "402" as millisecond times joined with "_".
        BoundedQueue q = prefs.loadRecentTimestamps(SystemUtils.getContext(), 6);
        Long nowMs = System.currentTimeMillis();
        if (q.history.size() >= q.capacity) q.history.poll();
        q.history.offer(nowMs);
        Context c4 = SystemUtils.getContext();
        StringBuilder hSb = new StringBuilder();
        for (int i = 0; i < q.count(); i++) {
            hSb.append(q.history.get(i));
            if (i != q.count() - 1) hSb.append("_");
        }
        prefs.storeSecureString(c4, "402", hSb.toString(), true);

        // APK fingerprint; returned only when it differs from the one stored in the cache file
        String signatureKey;
        // Holding AppSignature.class keeps threads of this process from reading and writing the
        // fingerprint file at the same time; the FileLock below covers other processes.
        synchronized (AppSignature.class) {
            String packageName = ctx.getPackageName();
            String fingerprint = null;
            if (!TextUtils.isEmpty(packageName)) {
                PackageInfo packageInfo = null;
                try {
                    PackageManager pm = ctx.getPackageManager();
                    // Flag 64 is PackageManager.GET_SIGNATURES, which fills
                    // packageInfo.signatures.
                    packageInfo = pm.getPackageInfo(packageName, 64);
                } catch (Throwable e) {}
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null && applicationInfo.sourceDir != null) {
                        String sourceDir = applicationInfo.sourceDir;
                        File apkFile = new File(sourceDir);
                        int flags = applicationInfo.flags;
                        long apkLength;
                        // -1 marks a size or modification time that could not be read; both go
                        // into the fingerprint.
                        try { apkLength = apkFile.length(); } catch (Throwable e) { apkLength = -1L; }
                        long modifiedSec;
                        try { modifiedSec = apkFile.lastModified() / 1000L; } catch (Throwable e) { modifiedSec = -1L; }
                        String versionName = packageInfo.versionName;
                        if (versionName == null) versionName = "";
                        int versionCode = packageInfo.versionCode;
                        long firstInstallTime = packageInfo.firstInstallTime;
                        long lastUpdateTime = packageInfo.lastUpdateTime;
                        System.currentTimeMillis();
                        String certHash = "";
                        Signature[] signatures = packageInfo.signatures;
                        if (signatures != null && signatures.length > 0) {
                            ByteArrayInputStream stream = null;
                            try {
                                stream = new ByteArrayInputStream(signatures[0].toByteArray());
                                certHash = SystemUtils.hashCertificate(((X509Certificate) CertificateFactory.getInstance("X.509")
                                        .generateCertificate(stream)).getEncoded());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } finally {
                                if (stream != null) { try { stream.close(); } catch (Throwable e) {} }
                            }
                        }
                        // When the package signature gives no hash, the first entry from
                        // readApkSignatures on the APK file is used instead.
                        if (TextUtils.isEmpty(certHash)) {
                            try {
                                ArrayList<String> apkSignatures = (ArrayList<String>) SystemUtils.readApkSignatures(new File(sourceDir));
                                if (apkSignatures.size() > 0) {
                                    String firstSignature = apkSignatures.get(0);
                                    certHash = firstSignature == null ? "" : firstSignature;
                                }
                            } catch (Throwable e) {}
                        }
                        // Joins size, certificate hash, package, version name and code, install
                        // and update times, flags and modification seconds with ":".
                        fingerprint = apkLength + ":" + certHash + ":" + packageName + ":" + versionName + ":" + versionCode
                                + ":" + firstInstallTime + ":" + lastUpdateTime + ":" + flags + ":" + modifiedSec;
                    }
                }
            }
            if (fingerprint == null) {
                signatureKey = "";
            } else {
                signatureKey = fingerprint;
                // The cache file holds the hex MD5 of the fingerprint. With no file location the
                // key becomes "". A missing file reads as "" and a directory is deleted and read
                // as "", so both differ from the token and lead to a write.
                String token = SystemUtils.toHexString(SystemUtils.md5(fingerprint.getBytes()));
                File sig = AppSignature.getCacheFile(ctx);
                String cached = null;
                // readFileLocked
                if (sig == null) {
                    cached = null;
                } else if (!sig.exists()) {
                    cached = "";
                } else if (!sig.isFile()) {
                    SystemUtils.deleteRecursively(sig);
                    cached = "";
                } else {
                    ByteArrayOutputStream bb = new ByteArrayOutputStream();
                    RandomAccessFile raf = null; FileChannel fc = null; FileLock fl = null;
                    try {
                        raf = new RandomAccessFile(sig, "rw");
                        fc = raf.getChannel();
                        fl = fc.lock();
                        // Only the first 32 bytes are read: the buffer is never cleared, so once
                        // it is full the next read returns 0 and the loop stops. A 32-character
                        // hex token fits exactly.
                        ByteBuffer bb2 = ByteBuffer.allocate(32);
                        int r = fc.read(bb2);
                        while (r > 0) {
                            bb.write(bb2.array(), 0, r);
                            r = fc.read(bb2);
                        }
                        cached = bb.toString();
                    } catch (Throwable e) {
                    } finally {
                        if (fl != null && fl.isValid()) { try { fl.release(); } catch (IOException e) {} }
                        if (fc != null) { try { fc.close(); } catch (Throwable e) {} }
                        if (raf != null) { try { raf.close(); } catch (Throwable e) {} }
                        try { bb.close(); } catch (Throwable e) {}
                    }
                }
                // An unchanged token gives "", so nothing is stored under "404". A changed one is
                // written under the file lock, and signatureKey keeps the full fingerprint text.
                if (cached == null) {
                    signatureKey = "";
                } else if (TextUtils.equals(cached, token)) {
                    signatureKey = "";
                } else {
                    File sig2 = AppSignature.getCacheFile(ctx);
                    if (sig2 != null) {
                        RandomAccessFile raf2 = null;
                        FileChannel fc2 = null;
                        FileLock fl2 = null;
                        try {
                            raf2 = new RandomAccessFile(sig2, "rw");
                            fc2 = raf2.getChannel();
                            fl2 = fc2.lock();
                            byte[] bytes = token.getBytes();
                            ByteBuffer bb3 = ByteBuffer.allocate(bytes.length);
                            bb3.put(bytes);
                            ((Buffer) bb3).flip();
                            while (bb3.hasRemaining()) fc2.write(bb3);
                            // Truncating to the token length stops a longer earlier content from
                            // leaving extra bytes after it.
                            fc2.truncate((long) bytes.length);
                        } catch (Throwable e) {}
                        finally {
                            if (fl2 != null && fl2.isValid()) { try { fl2.release(); } catch (IOException e) {} }
                            if (fc2 != null) { try { fc2.close(); } catch (Throwable e) {} }
                            if (raf2 != null) { try { raf2.close(); } catch (Throwable e) {} }
                        }
                    }
                }
            }
        }
        // "404" is sent as field "309" by fetchDeviceInfo and cleared again after the fetch, so a
        // changed fingerprint goes out with one request.
        if (!TextUtils.isEmpty(signatureKey)) {
            prefs.storeSecureString(ctx, "404", signatureKey, true);
        }
        StateFlagWriter.writeFlag(ctx, prefs);
        // The uid flag ("503") is 0 when no uid is saved, 1 when the saved uid matches this
        // process, and -1 when it differs. "502" is updated only after a successful fetch.
        long lastUid = prefs.readLong(ctx, "502");
        int nowUid = android.os.Process.myUid();
        if (lastUid == 0) prefs.saveUidFlag(ctx, 0L);
        else if (lastUid != 0 && nowUid == lastUid) prefs.saveUidFlag(ctx, 1L);
        else prefs.saveUidFlag(ctx, -1L);
        DeviceInfo di;
        // Any exception from fetchDeviceInfo becomes -10015.
        try { di = fetchDeviceInfo(ctx, isAndroid, allowSlow); } catch (Throwable e) { di = new DeviceInfo(-10015); }
        // -30015 stores the current time as the block time, which the "109" check turns into a
        // one-hour pause; any other result clears a stored block time.
        if (di.code == -30015) {
            prefs.saveBlockTime(ctx, System.currentTimeMillis());
        } else if (prefs.readLong(ctx, "109") != 0) {
            prefs.saveBlockTime(ctx, 0L);
        }
        // "401" rises by one for each negative code and returns to 0 after a non-negative one; it
        // feeds the backoff table at the next attempt.
        long failCount = 0L;
        try { failCount = Long.valueOf(prefs.readSecureString(ctx, "401")).longValue(); } catch (Throwable e) {}
        if (di.code < 0) {
            prefs.saveFailCount(ctx, failCount + 1L);
        } else if (failCount != 0) {
            prefs.saveFailCount(ctx, 0L);
        }
        if (!TextUtils.isEmpty(prefs.readSecureString(ctx, "404"))) {
            prefs.storeSecureString(ctx, "404", "", true);
        }
        // "502" is rewritten with this process uid, formatted by TextFormatter, only after a
        // code-0 fetch.
        if (di.code == 0) {
            long prevUid = prefs.readLong(ctx, "502");
            long nowUid2 = android.os.Process.myUid();
            if (prevUid != nowUid2) {
                prefs.storeSecureString(ctx, "502", TextFormatter.format("", nowUid2), false);
            }
        }
        // "204" keeps the last result code as text.
        prefs.putSecureString(ctx, "204", di.code + "");
        return di;
    }

    /**
     * A fresh cache is returned at once, and a stale one is returned while a background refresh is
     * queued. An unusable cache on the main looper queues a refresh and returns -10008; on any
     * other thread the call blocks until a refresh finishes or the wait times out.
     */
    public final DeviceInfo getDeviceInfo(Context ctx, boolean forceSync) {
        // The first call starts the worker thread and the stores the rest of the code reads.
        synchronized (TdidManager.class) {
            if (handler == null) {
                HandlerThread worker = new HandlerThread("tdid");
                worker.start();
                handler = new WorkHandler(worker.getLooper(), ctx.getApplicationContext());
                prefs = new PrefsStore(handler);
                config = new ConfigBase();
                FeatureSwitches.INSTANCE.policy = new PolicyHolder(this);
            }
        }
        DeviceInfo cached = loadCached(ctx);
        int state = evaluateCache(cached);
        if (state == 1) return cached;
        if (state == 2) {
            Looper mainLoop = Looper.getMainLooper();
            if (Looper.myLooper() == mainLoop) {
                requestRefresh();
                return new DeviceInfo(-10008);
            }
            // Under lock the cache is read again, since a caller that waited earlier may already
            // have received a new result.
            synchronized (lock) {
                DeviceInfo after = loadCached(ctx);
                // Reference comparison means any new DeviceInfo object ends the wait, and a
                // still-unusable one also leads to another wait.
                if (after == cached || evaluateCache(after) != 1) {
                    synchronized (refreshing) {
                        if (!refreshing.get()) {
                            refreshing.set(true);
                            // A refresh already running is joined rather than started twice.
                            handler.post(new TdidInitTask(this, ctx, false));
                        }
                        // wait releases the monitor so WorkHandler can clear the flag and call
                        // notifyAll. The timeout is config.waitTimeout when forceSync is set and
                        // 10 seconds otherwise.
                        try { refreshing.wait(forceSync ? config.waitTimeout : 10000L); } catch (InterruptedException e) {}
                    }
                    after = loadCached(ctx);
                    // When the cache still holds the same object after the wait, -10004 is
                    // returned.
                    if (after == cached) after = new DeviceInfo(-10004);
                }
                return after;
            }
        }
        if (state == 3) requestRefresh();
        return cached;
    }

    /**
     * Loads from prefs on first use, then returns the in-memory value until updateCache replaces
     * it.
     */
    public final DeviceInfo loadCached(Context ctx) {
        synchronized (cachedInfo) {
            DeviceInfo i = cachedInfo.get();
            if (i == null) {
                i = prefs.loadDeviceInfo(ctx);
                cachedInfo.set(i);
            }
            return i;
        }
    }

    /**
     * Runs messages on the "tdid" worker thread with the application context captured at creation.
     */
    public class WorkHandler extends Handler {
        public Context appContext;

        public WorkHandler(Looper looper, Context ctx) {
            super(looper);
            appContext = ctx;
        }

        @Override
        public void handleMessage(Message msg) {
            long t = System.currentTimeMillis();
            switch (msg.what) {
                case 1:
                    // Message 1 calls getDeviceInfo with forceSync set and discards the result.
                    TdidManager.this.getDeviceInfo(appContext, true);
                    break;
                case 2:
                    // Message 2 refreshes with isAndroid true, forceRefresh false and allowSlow
                    // true, then stores only code-0 results through updateCache.
                    DeviceInfo info = TdidManager.this.refreshDeviceInfo(appContext, true, false, true);
                    TdidManager.this.updateCache(info, false);
                    // The cache is updated before notifyAll, so waiting getDeviceInfo callers
                    // reload the new value when they wake.
                    synchronized (TdidManager.this.refreshing) {
                        TdidManager.this.refreshing.set(false);
                        TdidManager.this.refreshing.notifyAll();
                    }
                    break;
            }
        }
    }
}
