/*
 * Android VpnService that starts and stops a tunnel on command, decides which apps the tunnel
 * covers, and reports what happens. onStartCommand reads INTENT_VPN_TURN. For 1001 it parses a
 * SessionBean from JSON, checks it, and hands it together with this service to VpnStarter on a
 * shared executor. For 1002 it reports the session's duration and calls stopVpn. configureBuilder
 * fills a VpnService.Builder from packageList or from AppListManager, depending on
 * VpnConst.isAppVpn. Running state lives in VpnConst.isVpning and the flow counters, which
 * stopVpn, onRevoke and the per-second speed broadcast all read. Failures go through
 * onStartFailed, which reports, broadcasts and stops.
 */
package com.zendevex.lib.vpn.service;

import app.analytics.AnalyticsHelper;
import app.executor.ExecutorHolder;
import app.executor.LogUtil;
import app.applist.AppListManager;
import app.vpn.VpnStarter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zendevex.lib.vpn.bean.AppInfoBean;
import com.zendevex.lib.vpn.bean.SessionBean;
import com.zendevex.lib.vpn.constant.GoConst;
import com.zendevex.lib.vpn.constant.ReportConst;
import com.zendevex.lib.vpn.constant.VpnConst;

import prisazo.Prisazo;

import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MKVpnService extends VpnService {

    public static final int DEFAULT_FLAG = 0;
    /**
     * While this is non-null, a new start command only logs. stopVpn closes it and sets it to null
     * on the executor.
     */
    public ParcelFileDescriptor vpnInterface = null;
    /**
     * stopVpn closes both channels before the interface, each in its own try, so one failure does
     * not skip the rest.
     */
    public FileChannel fileChannelOut, fileChannelIn;

    public int udpSwitch = 0;

    /**
     * stopVpn sets both to null; nothing in this class assigns them.
     */
    public String dnsServerAddr, proxyServers;
    /**
     * configureBuilder compares this value: 1 (APP_1) or 2 (ALL) skips the per-app lists, and the
     * default 0, which stopVpn restores, applies them.
     */
    public int filterMode;
    public String appFilter = "";
    /**
     * Package names plus two marker entries that configureBuilder reads in global mode: "@" also
     * excludes system apps, and "&" switches to blacklist mode. Example: ["&", "@", "x.y"]
     * excludes the system apps and x.y.
     */
    public List<String> packageList = new ArrayList<>();
    /**
     * Sent with every analytics status and with the duration report. The start path in
     * onStartCommand uses a local variable of the same name and never assigns this field.
     */
    public String sessionId;

    /**
     * Epoch millis when a start was handed to VpnStarter. Case 1002 subtracts it from the current
     * time to get the duration, and stopVpn sets it to zero.
     */
    public long startTime;

    public int dnsParseType;
    public int tunMode;

    /**
     * Set only in app mode: each allowed package followed by "|". For example, apps a.b and c.d
     * give "a.b|c.d|".
     */
    public String allowedPackages;

    /**
     * Bound to the main looper, so speedReport runs and reposts itself on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counter snapshots from the previous report; the next report's speeds are the differences
     * from them.
     */
    public long lastFlowUp, lastFlowDown;

    /**
     * While the tunnel runs, each second: the speeds of that second in bytes/s (up = read from
     * the tun, down = written to it) and the flow so far, as TYPE 2 (3004, the speed
     * notification).
     */
    public final Runnable speedReport = new Runnable() {
        @Override
        public void run() {
            // Once stopVpn clears isVpning, a run returns without reposting, which ends the loop
            // even if a post was already queued.
            if (!VpnConst.isVpning) {
                return;
            }
            long up = VpnConst.getFlowUp();
            long down = VpnConst.getFlowAll();
            Intent intent = new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
            intent.putExtra("TYPE", 2);
            intent.putExtra("SPEED_UP", (int) (up - lastFlowUp));
            // Speed as a delta: if getFlowAll rose from 5000 to 8000 since the last run,
            // SPEED_DOWN is 3000.
            intent.putExtra("SPEED_DOWN", (int) (down - lastFlowDown));
            // USED is the running total, which stopVpn resets to 0.
            intent.putExtra("USED", (int) down);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            lastFlowUp = up;
            lastFlowDown = down;
            // Reposting from inside run keeps a roughly one-second cadence until isVpning goes
            // false or the callbacks are removed.
            handler.postDelayed(this, 1000L);
        }
    };

    /** Starts the speed reports of a tunnel just up. */
    public final void startSpeedReport() {
        // The baselines are taken first because VpnConst has no reset for gFlowUp. Without them,
        // the first SPEED_UP would include all upload counted before this tunnel.
        lastFlowUp = VpnConst.getFlowUp();
        lastFlowDown = VpnConst.getFlowAll();
        // Removing any pending run first stops a second call from starting a parallel loop that
        // would double the broadcasts.
        handler.removeCallbacks(speedReport);
        handler.postDelayed(speedReport, 1000L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRevoke() {
        LogUtil.debug("VPN 被占用");
        AnalyticsHelper.sendStatus(getApplicationContext(), 7, sessionId);
        AnalyticsHelper.sendStatus(getApplicationContext(), 5, sessionId);
        // VPN断开原因上报
        AnalyticsHelper.reportEvent(ReportConst.KEY_VPN_DISCNN, ReportConst.V_DISCNN_ONREVOKE, (VpnConst.getFlowAll() > 0 ? ("" + VpnConst.getFlowAll()) : "0"), null, null, null, null, System.currentTimeMillis());

        // The flow total has to be read for the report before this call, because stopVpn resets it
        // to 0. A total of 0 or less is sent as "0".
        stopVpn();
    }

    /**
     * Global mode only ever calls addDisallowedApplication and app mode only calls
     * addAllowedApplication, because a VpnService.Builder rejects mixing the two. A
     * NameNotFoundException for a package that is not installed propagates to the caller, except
     * in the system-app loop, where each failure is swallowed.
     */
    public final void configureBuilder(Builder builder) throws PackageManager.NameNotFoundException {
        if (!VpnConst.isAppVpn) {
            // 全局（智能）代理
            LogUtil.info("智能代理", true);
            // The service's own package is always excluded in global mode, so its own traffic
            // bypasses the tunnel.
            builder.addDisallowedApplication(getPackageName());

            // Modes 1 and 2 stop here, so every other app goes through the tunnel and packageList
            // is ignored.
            if (GoConst.MK_PROXY_TYPE_GO_APP_1 == filterMode || GoConst.MK_PROXY_TYPE_GO_ALL == filterMode) {
                return;
            }

            if (packageList.contains("@")) {
                LogUtil.info("屏蔽 系统级应用", false);
                AppListManager appListManager = AppListManager.getInstance();
                List<AppInfoBean> systemApps;
                synchronized (appListManager) {
                    systemApps = appListManager.systemApps;
                }
                for (AppInfoBean appInfoBean : systemApps) {
                    LogUtil.debug("system app : " + appInfoBean.toString());
                    // Each system app is excluded in its own try, so one missing package neither
                    // ends the loop nor aborts the build.
                    try {
                        builder.addDisallowedApplication(appInfoBean.getPackageName());
                    } catch (Exception e) {
                    }
                }
            }

            // "&" selects blacklist mode, where every listed package (the markers aside) is
            // excluded. Without it the list acts as a whitelist.
            if (packageList.contains("&")) {
                LogUtil.info("黑名单 模式", false);
                for (String packageName : packageList) {
                    // The markers are skipped because they are not package names, and
                    // addDisallowedApplication would throw on them.
                    if (!TextUtils.equals(packageName, "&") && !TextUtils.equals(packageName, "@")) {
                        builder.addDisallowedApplication(packageName);
                    }
                }
            } else {
                LogUtil.info("白名单 模式", false);
                // Whitelist: every user app not in packageList is excluded. With packageList
                // ["a.b"] and user apps a.b and c.d, only c.d is disallowed. Apps outside
                // getUserApps are never excluded here, so they stay in the tunnel unless "@"
                // removed them.
                for (AppInfoBean appInfoBean : AppListManager.getInstance().getUserApps()) {
                    // The own package is skipped because it was already disallowed above.
                    if (!TextUtils.equals(appInfoBean.getPackageName(), getPackageName())) {
                        if (!packageList.contains(appInfoBean.getPackageName())) {
                            LogUtil.warn("disallowed pkg s : " + appInfoBean.getPackageName());
                            builder.addDisallowedApplication(appInfoBean.getPackageName());
                        } else {
                            LogUtil.info("allowed pkg s : " + appInfoBean.getPackageName(), false);
                        }
                    }
                }
            }
        } else {
            // 应用代理
            LogUtil.info("应用代理", true);
            StringBuilder sb = new StringBuilder();

            // Only user apps whose names also appear in AppListManager.packageNames are allowed;
            // packageList plays no part in this mode. If none match, no app is added, and the
            // builder then covers every app.
            for (AppInfoBean appInfoBean : AppListManager.getInstance().getUserApps()) {
                if (!TextUtils.equals(appInfoBean.getPackageName(), getPackageName())) {
                    AppListManager appListManager = AppListManager.getInstance();
                    List<String> packageNames;
                    synchronized (appListManager) {
                        packageNames = appListManager.packageNames;
                    }
                    if (packageNames.contains(appInfoBean.getPackageName())) {
                        builder.addAllowedApplication(appInfoBean.getPackageName());

                        sb.append(appInfoBean.getPackageName());
                        sb.append("|");
                    }
                }
            }
            allowedPackages = sb.toString();
            LogUtil.info("已代理：" + sb.toString(), true);
        }
    }

    /**
     * 关闭VPN
     * 1、关闭文件
     * 2、关闭VpnInterface
     * 3、关闭代理
     */
    public final void stopVpn() {
        // Returns at once when no tunnel is marked running, so a second call, such as a stop
        // command after a revoke, does nothing more.
        if (!VpnConst.isVpning) {
            return;
        }
        LogUtil.debug("关闭vpn");

        startTime = 0;

        //关闭文件
        ExecutorHolder.getInstance().fixedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 关闭文件
                try {
                    // This runs on the executor and may run after stopVpn has returned. Each field
                    // is set to null only after its close succeeds.
                    if (null != fileChannelOut) {
                        fileChannelOut.close();
                        fileChannelOut = null;
                    }
                } catch (Exception e) {
                    LogUtil.debug("stopVpn mFileChannelOut Exception : " + Log.getStackTraceString(e));
                }

                try {
                    if (null != fileChannelIn) {
                        fileChannelIn.close();
                        fileChannelIn = null;
                    }
                } catch (Exception e) {
                    LogUtil.debug("stopVpn mFileChannelIn Exception : " + Log.getStackTraceString(e));
                }

                try {
                    if (null != vpnInterface) {
                        vpnInterface.close();
                        vpnInterface = null;
                    }
                } catch (Exception e) {
                    LogUtil.debug("stopVpn mVpnInterface Exception : " + Log.getStackTraceString(e));
                }
            }
        });

        try {
            // This runs on the calling thread, unlike the closes above; an exception is only
            // logged, and the state reset below still runs.
            Prisazo.proxyClose();
        } catch (Exception e) {
            LogUtil.debug("stopVpn proxyOff Exception : " + Log.getStackTraceString(e));
        }

        // The flow total and the filter fields are cleared here; sessionId, packageList and
        // tunMode are kept.
        VpnConst.resetFlowAll();
        dnsServerAddr = null;
        proxyServers = null;
        filterMode = 0;
        // Clearing the flag also makes any speedReport run that is already executing return
        // without reposting.
        VpnConst.isVpning = false;
        handler.removeCallbacks(speedReport);

        LogUtil.info("VPN已停止", true);
        stopSelf();
    }

    /**
     * 上报VPN启动失败错误码
     */
    public void onStartFailed(int code, String msg, String exception) {
        LogUtil.warn("VPN start failed error code : " + code + ", error msg : " + msg + ", exception : " + exception);

        // tunMode is sent as a string; the default 0 goes out when it was never set.
        AnalyticsHelper.reportEvent(ReportConst.KEY_VPN_START_RESULT, ReportConst.V_PROXY_CONNECT_FAILED, "" + code, msg, exception, tunMode + "", null, System.currentTimeMillis());

        final Context context = getApplicationContext();
        // A broadcast failure is only printed, so the status report and stopVpn below still run.
        try {
            Intent intent = new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
            intent.putExtra("TYPE", 6);
            intent.putExtra("CODE", code);
            intent.putExtra("MSG", msg);
            // Receivers must read the exception text under the key EXCPTION, spelled exactly as
            // written here.
            intent.putExtra("EXCPTION", exception);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnalyticsHelper.sendStatus(getApplicationContext(), 5, sessionId);

        // Stops through stopVpn, which acts only while isVpning is set.
        stopVpn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug("onStartCommond");

        int action = 0;
        // action stays 0 when the intent is null or lacks INTENT_VPN_TURN, which sends it to the
        // default branch.
        if (null != intent && intent.hasExtra("INTENT_VPN_TURN")) {
            try {
                // -1 comes back only when the extra is present but is not an int; that value also
                // falls to the default branch.
                action = intent.getIntExtra("INTENT_VPN_TURN", -1);
            } catch (Exception e) {
                onStartFailed(10001, "上层开启VPN，intent为空", Log.getStackTraceString(e));
                return START_STICKY;
            }
        }

        switch (action) {
            // Duration and flow are reported before stopping because stopVpn zeroes startTime and
            // the flow total. Example: a startTime of 1000 and a current time of 61000 give a
            // duration of "60000".
            case 1002:
                // VPN连接时长上报
                AnalyticsHelper.reportEvent(ReportConst.KEY_VPN_DURATION, sessionId, (System.currentTimeMillis() - startTime) + "", (VpnConst.getFlowAll() > 0 ? ("" + VpnConst.getFlowAll()) : "0"), null, null, null, System.currentTimeMillis());
                AnalyticsHelper.sendStatus(getApplicationContext(), 5, sessionId);
                stopVpn();
                break;
            // sessionId is checked before addrs, so a bean missing both fails with 10002. Any
            // other exception thrown in the block is reported as 10004.
            case 1001:
                try {
                    String sessionJson = intent.getStringExtra("INTENT_VPN_START_SESSION_BEAN");
                    // 解析失败时sb为null，下方取值抛出的异常按解析异常上报
                    SessionBean sb = null;
                    synchronized (AnalyticsHelper.class) {
                        if (sessionJson != null && sessionJson.length() != 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(sessionJson);
                                // An object that AnalyticsHelper.isEmpty rejects leaves sb null,
                                // just like JSON that fails to parse.
                                if (!AnalyticsHelper.isEmpty(jsonObject)) {
                                    sb = AnalyticsHelper.parseObject(jsonObject, SessionBean.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This local variable shadows the sessionId field, which stays unchanged here.
                    String sessionId = sb.getSessionId();
                    String addrs = sb.getAddrs();
                    if (TextUtils.isEmpty(sessionId)) {
                        onStartFailed(10002, "上层开启VPN，sessionID为空", "");
                    } else if (TextUtils.isEmpty(addrs)) {
                        onStartFailed(10008, "上层开启VPN，代理服务为空", "");
                    } else {
                        LogUtil.info("session bean : " + sb.toString(), false);
                        // A tunnel whose descriptor is still open is not restarted; the command
                        // only logs.
                        if (null != vpnInterface) {
                            LogUtil.debug("[VpnService] mVpnInterface !null");
                        } else {
                            LogUtil.debug("开启vpn");
                            // startTime is recorded before the asynchronous start, so the reported
                            // duration includes setup time.
                            startTime = System.currentTimeMillis();
                            // Nothing here waits for VpnStarter; success or failure is reported
                            // from that task.
                            ExecutorHolder.getInstance().fixedExecutor.execute(new VpnStarter(MKVpnService.this, sb));
                        }
                    }
                } catch (Exception e) {
                    onStartFailed(10004, "上层开启VPN，解析sessionbean异常", Log.getStackTraceString(e));
                }
                break;
            // Reports error "100" and status 5 but does not stop a running tunnel.
            default:
                // intent未识别到开关标记
                AnalyticsHelper.reportEvent(ReportConst.K_VPN_ERROR, "100", "intent未识别到开关标记", null, null, null, null, System.currentTimeMillis());
                AnalyticsHelper.sendStatus(getApplicationContext(), 5, sessionId);
        }

        // START_STICKY is returned on every path. If the system restarts the service after killing
        // it, the intent arrives as null and is handled by the default branch.
        return START_STICKY;
    }
}
