/*
 * Starts a VPN session from a SessionBean on a worker thread. It copies the session settings onto
 * the service, turns the package field into a filter mode and a '|'-joined app filter, and starts
 * the Prisazo proxy core with a ProxyCallback. It then builds the tun interface with the local IP,
 * a default route and DNS, opens read and write channels on it, and hands the read channel to a
 * ProxyServerTask. Each failure reports its own code through onStartFailed and stops; only success
 * sets isVpning, reports analytics and starts speed reporting.
 */
package app.vpn;

import app.analytics.AnalyticsHelper;
import app.executor.ExecutorHolder;
import app.executor.LogUtil;
import app.gateway.proxy.server.ProxyServerTask;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zendevex.lib.vpn.bean.SessionBean;
import com.zendevex.lib.vpn.constant.GoConst;
import com.zendevex.lib.vpn.constant.ReportConst;
import com.zendevex.lib.vpn.constant.VpnConst;
import com.zendevex.lib.vpn.service.MKVpnService;

import prisazo.Prisazo;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class VpnStarter implements Runnable{

    public final MKVpnService service;
    public final SessionBean bean;

    public VpnStarter(MKVpnService service, SessionBean bean){
        this.service = service;
        this.bean = bean;
    }
    @Override
    public void run() {

        // Later steps read only the service fields, so this copy decides what each proxyBegin
        // argument receives.
        service.sessionId = bean.getSessionId();
        service.dnsServerAddr = bean.getDns();
        service.dnsParseType = bean.getDnsParseType();
        service.udpSwitch = bean.getUdpSwitch();
        service.tunMode = bean.getTunMode();
        service.proxyServers = bean.getAddrs();

        try {
            String pkgs = bean.getPackageName();
            // "*" and "#" are markers that each pick their own filter mode, clear the package list
            // and pass the marker itself as the filter.
            if (TextUtils.equals(pkgs, "*")) {
                service.filterMode = GoConst.MK_PROXY_TYPE_GO_APP_1;
                service.packageList.clear();
                service.appFilter = "*";
            } else if (TextUtils.equals(pkgs, "#")) {
                service.filterMode = GoConst.MK_PROXY_TYPE_GO_ALL;
                service.packageList.clear();
                service.appFilter = "#";
            } else {
                // Any other value lists packages separated by '|'; an empty value falls back to a
                // fixed default list.
                service.filterMode = GoConst.MK_PROXY_TYPE_GO_APP_0;
                if (!TextUtils.isEmpty(pkgs)) {
                    // split takes a regex, so the bar is escaped; "a|b" gives [a, b], and "a||b"
                    // keeps an empty entry in the middle.
                    String[] packageList = pkgs.split("\\|");
                    for (String pkg : packageList) {
                        service.packageList.add(pkg);
                    }
                } else {//如果包名为空,使用默认的包名
                    service.packageList.add("com.tencent.qqlive");
                    service.packageList.add("com.kugou.android");
                    service.packageList.add("com.netease.cloudmusic");
                    service.packageList.add("com.qiyi.video");
                    service.packageList.add("com.youku.phone");
                    service.packageList.add("com.tencent.qqmusic");
                    service.packageList.add("com.tencent.tmgp.sgame");
                    service.packageList.add("tv.danmaku.bili");
                    service.packageList.add("com.ss.android.ugc.aweme");
                    service.packageList.add("com.taobao.taobao");
                    service.packageList.add("cn.kuwo.player");

                    service.packageList.add("fm.xiami.main");
                    service.packageList.add("com.tencent.karaoke");
                    service.packageList.add("com.ss.android.article.video");


                    service.packageList.add("com.tencent.tmgp.pubgmhd");
                    service.packageList.add("com.baidu.searchbox");
                    service.packageList.add("com.hunantv.imgo.activity");
                    service.packageList.add("com.netease.android.cloudgame");
                    service.packageList.add("com.tencent.qqsports");
                    service.packageList.add("com.ss.android.article.lite");
                    service.packageList.add("com.tencent.mobileqq");
                    service.packageList.add("com.qiyi.video.pad");
                    service.packageList.add("com.UCMobile");
                    service.packageList.add("com.jingdong.app.mall");
                    service.packageList.add("com.quark.browser");

                }
                // A '|' is added before a package only when appFilter already has text, so an
                // empty appFilter with packages a and b becomes "a|b".
                for (String allowPackage : service.packageList) {
                    if (!TextUtils.equals("", service.appFilter)) {
                        service.appFilter += "|";
                    }
                    service.appFilter += allowPackage;
                }
                LogUtil.info("pkgs to proxy server : " + service.appFilter, false);
            }
        } catch (Exception e) {
        }

        LogUtil.info("mSessionId : " + service.sessionId + " | mDnsServerAddr : " + service.dnsServerAddr +
                " | mDNSParseType : " + service.dnsParseType + " | mUDPProxyType : " + service.udpSwitch +
                " | mProxyServers : " + service.proxyServers, false);

        LogUtil.info("pkgs to proxy server: " + this.service.appFilter, false);
        // Both core configuration calls run before proxyBegin starts the core.
        Prisazo.setKcpConf(0, 0, 0);
        Prisazo.setSmuxConf(0, 0, 0);
        ProxyCallback appCallback = new ProxyCallback(this.service);
        // The core starts before the tunnel exists; until fileChannelOut is assigned below,
        // ProxyCallback.writeToVpn skips each packet it receives.
        Prisazo.proxyBegin(5L, service.tunMode, service.filterMode, service.dnsParseType, service.udpSwitch, service.sessionId, service.appFilter, service.proxyServers, appCallback);

        boolean result = false;

        try {
            MKVpnService.Builder builder = service.new Builder();
            Intent intent = new Intent();
            // An empty Intent wrapped as an immutable PendingIntent becomes the builder's
            // configure intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String localIp = AnalyticsHelper.getLocalIpAddress(service.getApplicationContext());
            // Without a local IP the interface gets no address, so the start fails with code 10005
            // instead.
            if (!TextUtils.isEmpty(localIp)) {
                LogUtil.info("本机地址 : " + localIp, false);
                //VPN虚拟网卡
                // 要完成TCP/IP协议的封包，必然需要有IP地址和对应的网络接口，所以我们需要为VPN指定IP地址，Android系统会为我们生成一张虚拟网卡。
                // 为VPN指定IP地址，对应网络接口为新建的虚拟网卡，需要调用的关键方法为 addAddress（）。
                builder.addAddress(localIp, 32);
                //设置路由规则
                //要截住所有IP包，需要设置路由规则，通过addRoute设置默认路由
                //系统会自动把匹配该规则的IP包写入该VPN对应的接口中
//将默认路由到VPN中
                builder.addRoute("0.0.0.0", 0);
                builder.setConfigureIntent(pendingIntent);
                builder.setSession("samplevpn");
                // MTU of 7500 bytes sets the largest packet the tun interface carries in either
                // direction.
                builder.setMtu(7500);

                if (TextUtils.equals(service.dnsServerAddr, "0.0.0.0")) {
                    String dns1Str = AnalyticsHelper.getSystemProperty("dns1");
                    String dns2Str = null;
                    String dns = null;

                    if (dns1Str.startsWith("192.") || dns1Str.startsWith("0.")) {
                        dns2Str = AnalyticsHelper.getSystemProperty("dns2");
                        if (dns2Str.startsWith("192.") || dns2Str.startsWith("0.")) {
                        } else {
                            dns = dns2Str;
                        }
                    } else {
                        dns = dns1Str;
                    }

                    if (!TextUtils.isEmpty(dns)) {
                        builder.addDnsServer(dns);
                    }

                } else {
                    // Any other non-empty address is used as given; an empty one leaves the
                    // interface without a DNS server.
                    if (!TextUtils.isEmpty(service.dnsServerAddr)) {
                        builder.addDnsServer(service.dnsServerAddr);
                    }
                }

                try {

                    // configureBuilder runs after the address, route and DNS are set; an exception
                    // here ends the start with code 10007 before establish is tried.
                    service.configureBuilder(builder);

                } catch (Exception e) {
                    LogUtil.info("setAllowedApplication Exception : " + Log.getStackTraceString(e), false);
                    int retCode = 10007;
                    String retMsg = "开启vpnSERvice，设置应用包名异常";
                    String exception = Log.getStackTraceString(e);
                    service.onStartFailed(retCode, retMsg, exception);
                    return;
                }

                // 让VpnService为已经配置好了地址，路由等信息的builder创建VPN接口
                service.vpnInterface = builder.establish();
                //文件输出流
                if (service.vpnInterface != null && service.vpnInterface.getFileDescriptor() != null) {
                    //获取VPN服务器写的数据(外->内)
                    service.fileChannelOut = new FileOutputStream(service.vpnInterface.getFileDescriptor()).getChannel();
                    //获取VPN服务器读的数据（内->外）
                    service.fileChannelIn = new FileInputStream(service.vpnInterface.getFileDescriptor()).getChannel();
                    // Only this path sets result; the two channels just opened share the tun
                    // descriptor, with fileChannelOut serving ProxyCallback.writeToVpn and
                    // fileChannelIn going to ProxyServerTask below.
                    result = true;
                } else {
                    // establish() gives null when the app is not (or no longer) prepared: code 10009.
                    service.onStartFailed(10009, "开启vpnSERvice，建立VPN接口失败", "");
                }
            } else {
                if (LogUtil.isEnabled()) {
                    Log.e(LogUtil.TAG, "本地Ip地址为空");
                    LogUtil.notifyListeners(LogUtil.LogLevel.LOG_ERROR, "本地Ip地址为空");
                }
                int retCode = 10005;
                String retMsg = "上层开启VPN，设置VPN配置，获取本机IP错误";
                String exception = "";
                service.onStartFailed(retCode, retMsg, exception);
            }
        } catch (Exception e) {
            LogUtil.info(Log.getStackTraceString(e), false);
            // Any other exception while building, including from establish or opening the
            // channels, ends the start with code 10006.
            int retCode = 10006;
            String retMsg = "开启vpnSERvice异常";
            String exception = Log.getStackTraceString(e);
            service.onStartFailed(retCode, retMsg, exception);
        }

        // Each failure path above has already called onStartFailed, so nothing below runs and
        // isVpning keeps its value.
        if (!result) {
            return;
        }


        //启动服务代理
        ExecutorHolder.getInstance().fixedExecutor.execute(new ProxyServerTask(service.getApplicationContext(), service.fileChannelIn));

        // vpnMode is 2 when VpnConst.isAppVpn is set and 1 otherwise, and in that case
        // allowedPackages is cleared so the report carries an empty package list.
        int vpnMode = 0;

        if (VpnConst.isAppVpn) {
            vpnMode = 2;
        } else {
            this.service.allowedPackages = "";
            vpnMode = 1;
        }

        long serStartTime = System.currentTimeMillis();
        // Time since the service's startTime; startTime 1000 ms and now 1750 ms reports "750".
        long elapsedTime = serStartTime - this.service.startTime;

        AnalyticsHelper.reportEvent(
                ReportConst.KEY_VPN_START_RESULT,
                ReportConst.V_PROXY_CONNECT_SUCCESS,
                this.service.sessionId,
                vpnMode + "",
                this.service.allowedPackages,
                "" + elapsedTime,
                this.service.tunMode + "",
                System.currentTimeMillis());

        AnalyticsHelper.reportStatus(this.service.getApplicationContext(), 4, this.service.sessionId);

        // Set only after the tunnel is up, so ProxyCallback.exception drops core errors that
        // arrive while this flag is false.
        VpnConst.isVpning = true;
        this.service.startSpeedReport();
    }
}
