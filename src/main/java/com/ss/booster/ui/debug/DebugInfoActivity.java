/*
 * Builds a plain-text diagnostic report on the app, device, signed-in user and VPN state, shows it
 * in a text view and sends it as an analytics event. All of it happens once in onCreate, appending
 * section by section to infoBuilder; the user section and both VPN configuration sections are
 * added only when their source is present. getAddr and getSignatureMd5 supply the IP line and the
 * signing-certificate fingerprint line. The copy button gets a listener bound to this activity,
 * and the mode button is visible only when payMode equals "100".
 */
package com.ss.booster.ui.debug;

import app.base.common.util.AppHelper;
import app.analytics.AnalyticsHelper;
import app.executor.LogUtil;
import app.state.AppState;
import app.ui.activity.ContextHolder;
import app.base.lib.util.DateFormatCache;
import app.base.lib.util.HexDigits;
import app.ui.activity.Logger;
import app.base.lib.util.StringUtils;
import app.vpn2.VpnConfig;
import app.vpn2.VpnController;
import app.debug.click.DebugConfigCopyListener;
import app.debug.click.DebugModeEnableListener;
import app.device.DeviceIdHelper;
import app.text.format.TextFormatter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.mk.booster.pro.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gyf.immersionbar.ImmersionBar;
import com.zendevex.lib.vpn.bean.SessionBean;
import com.ss.booster.model.UserInfoBean;

import prisazo.Prisazo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DebugInfoActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextView infoText;
    public FloatingActionButton copyButton;
    public FloatingActionButton modeButton;

    /**
     * Holds the finished report; filled once in onCreate and then shown and reported as one
     * string.
     */
    public StringBuilder infoBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_owner_debug_info);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false, 0.2f)
                .init();

        infoText = findViewById(R.id.debug_tv_info);
        copyButton = findViewById(R.id.debug_fab_copy);
        modeButton = findViewById(R.id.debug_fab_mode);

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        modeButton.setVisibility(VpnConfig.payMode.equals("100") ? View.VISIBLE : View.INVISIBLE);

        infoBuilder = new StringBuilder();

        infoBuilder.append("===== 应用信息 =====\n");
        infoBuilder.append("软件版本号: ").append(AppHelper.getVersionCode()).append("\n");
        infoBuilder.append("软件版本名: ").append(AppHelper.getVersionName()).append("\n");
        infoBuilder.append("软件包名: ").append(AppHelper.getPackageName()).append("\n");
        TextFormatter.appendAll(infoBuilder, "软件类型: ", "mkCN", "\n");
        infoBuilder.append("\n===== 设备信息 =====\n");

        // 按线程缓存的日期格式
        long currentTimeMillis = System.currentTimeMillis();
        // Reuses a SimpleDateFormat from the map; on the first lookup of this pattern one is
        // created and stored so later calls share it.
        Map<String, SimpleDateFormat> formatMap = DateFormatCache.LOCAL_FORMATS.get();
        SimpleDateFormat format = formatMap.get("yyyy-MM-dd HH:mm:ss");
        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatMap.put("yyyy-MM-dd HH:mm:ss", format);
        }
        infoBuilder.append("设备时间: ").append(format.format(new Date(currentTimeMillis))).append("\n");
        infoBuilder.append("设备IP: ").append(getAddr()).append("\n");
        infoBuilder.append("系统版本号: ").append(Build.VERSION.SDK_INT).append("\n");
        infoBuilder.append("系统版本名: ").append(Build.VERSION.RELEASE).append("\n");

        // If no MAC is available and WiFi is off or its manager is missing, WiFi is switched on
        // and straight back off before one retry; if WiFi is on, the empty value is printed as is.
        String macAddress = ContextHolder.getMacAddress(null);
        if (TextUtils.isEmpty(macAddress)) {
            WifiManager wifiManager = (WifiManager) ContextHolder.getContext().getSystemService("wifi");
            if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                // WiFi未开启时先开关一次再重新获取
                ContextHolder.setWifiEnabled(true);
                ContextHolder.setWifiEnabled(false);
                macAddress = ContextHolder.getMacAddress(null);
            }
        }
        infoBuilder.append("MAC地址: ").append(macAddress).append("\n");
        infoBuilder.append("设备厂商: ").append(Build.MANUFACTURER).append("\n");
        String model = Build.MODEL;
        // Trims the model name and then strips all whitespace, e.g. " Pixel 7 Pro " becomes
        // "Pixel7Pro"; a null model prints as an empty string.
        infoBuilder.append("设备机型: ").append(model != null ? model.trim().replaceAll("\\s*", "") : "").append("\n");
        infoBuilder.append("设备ABIs: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).append("\n");
        infoBuilder.append("设备Xdid: ").append(DeviceIdHelper.getDeviceIds(this)).append("\n");

        // The user section is omitted entirely when no user info is available.
        UserInfoBean userInfo = VpnController.getUserInfo();
        if (userInfo != null) {
            infoBuilder.append("\n===== 用户信息 =====\n");
            infoBuilder.append("mid: ").append(userInfo.getMid()).append("\n");
            infoBuilder.append("uid: ").append(userInfo.getUid()).append("\n");
            infoBuilder.append("aid: ").append(userInfo.getAid()).append("\n");
            infoBuilder.append("vip: ").append(userInfo.getIsvip()).append("\n");
        }

        infoBuilder.append("\n===== 软件信息 =====\n");
        infoBuilder.append("渠道信息: ").append(VpnConfig.payMode).append("\n");
        TextFormatter.appendAll(infoBuilder, "APPID: ", "7", "\n");
        infoBuilder.append("调试模式: ").append(VpnConfig.vpnEnabled).append("\n");
        infoBuilder.append("前端离线: ").append(VpnConfig.autoConnect).append("\n");
        TextFormatter.appendAll(infoBuilder, "API环境: ", "正式环境", "\n");
        // The VPN module version is the fixed value 337, both in the log line and in the report.
        LogUtil.info("vpn 模块版本号 : 337", false);
        infoBuilder.append("VPN版本: ").append(337).append("\n");
        infoBuilder.append("签名MD5: ").append(getSignatureMd5()).append("\n");

        // Upper-layer session fields are printed only when AppState holds a session.
        SessionBean session = AppState.session;
        if (session != null) {
            infoBuilder.append("\n===== 上层VPN配置 =====\n");
            infoBuilder.append("SessionId: ").append(session.getSessionId()).append("\n");
            infoBuilder.append("Dns: ").append(session.getDns()).append("\n");
            infoBuilder.append("DnsParseType: ").append(session.getDnsParseType()).append("\n");
            infoBuilder.append("UdpSwitch: ").append(session.getUdpSwitch()).append("\n");
            infoBuilder.append("addrs: ").append(session.getAddrs()).append("\n");
            infoBuilder.append("TunMode: ").append(session.getTunMode()).append("\n");
            infoBuilder.append("PackageList: ").append(session.getPackageName()).append("\n");
        }

        String proxyConfigs = Prisazo.getProxyConfigs();
        Logger.info(TextFormatter.formatPair("Vpn配置: ", proxyConfigs));

        // An empty or null config string skips the lower-layer section header as well.
        if (!TextUtils.isEmpty(proxyConfigs)) {
            infoBuilder.append("\n===== 底层VPN配置 =====\n");
            // The pipe is escaped because split takes a regex; each segment goes on its own line.
            String[] split = proxyConfigs.split("\\|");
            if (split != null && split.length != 0) {
                for (String s : split) {
                    infoBuilder.append(s).append("\n");
                }
            }
        }

        String info = infoBuilder.toString();
        // The full report, including MAC, device IDs and user IDs, is passed to reportEvent before
        // it is displayed.
        AnalyticsHelper.reportEvent("MK_DEBUG_INFO", "", info, "", "");

        infoText.setText(info);
        copyButton.setOnClickListener(new DebugConfigCopyListener(this));
        // The mode button shares one listener instance, while the copy button gets a new listener
        // per activity.
        modeButton.setOnClickListener(DebugModeEnableListener.instance);
    }

    /**
     * Returns the first IPv4 address found on an up, non-loopback interface, or an empty string if
     * there is none or the interface query throws SocketException.
     */
    private String getAddr() {
        try {
            LinkedList<InetAddress> addressList = new LinkedList<>();
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface anInterface = en.nextElement();
                if (anInterface.isUp() && !anInterface.isLoopback()) {//遍历到启用的网络
                    for (Enumeration<InetAddress> enumIpAddr = anInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        // addFirst reverses discovery order, so the last address enumerated is
                        // checked first.
                        addressList.addFirst(enumIpAddr.nextElement());
                    }
                }
            }
            for (InetAddress inetAddress : addressList) {
                // Loopback addresses are skipped again per address, on top of the interface-level
                // check.
                if (!inetAddress.isLoopbackAddress()) {
                    String addr = inetAddress.getHostAddress();
                    //只返回IPV4地址
                    if (addr.indexOf(':') < 0) {
                        // A colon marks an IPv6 literal, so only colon-free IPv4 strings are
                        // returned.
                        return addr;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Returns a bracketed list of colon-separated MD5 fingerprints, one per signing certificate,
     * or "[]" when the package name is empty or no signatures are found.
     */
    private String getSignatureMd5() {
        String packageName = ContextHolder.getContext().getPackageName();
        List<String> signatureMd5List = new ArrayList<>();
        if (StringUtils.isEmpty(packageName)) {
            return signatureMd5List.toString();
        }

        Signature[] signatures = null;
        if (!StringUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = ContextHolder.getContext().getPackageManager();

                // From Android P, signing data comes from SigningInfo; older versions use the
                // deprecated signatures field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);

                    if (packageInfo != null) {
                        SigningInfo signingInfo = packageInfo.signingInfo;
                        // With several signers the current APK signers are used; with one signer
                        // the certificate history is used, which includes earlier certificates
                        // after key rotation.
                        if (signingInfo.hasMultipleSigners()) {
                            signatures = signingInfo.getApkContentsSigners();
                        } else {
                            signatures = signingInfo.getSigningCertificateHistory();
                        }
                    }
                } else {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

                    if (packageInfo != null) {
                        signatures = packageInfo.signatures;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package leaves signatures null, which yields the empty list.
                e.printStackTrace();
            }
        }

        if (signatures != null && signatures.length > 0) {
            for (Signature signature : signatures) {
                byte[] signatureBytes = signature.toByteArray();
                byte[] digest = null;
                // A certificate with no bytes, or a missing MD5 algorithm, leaves digest null, and
                // an empty string is added for that signature.
                if (signatureBytes != null && signatureBytes.length > 0) {
                    try {
                        MessageDigest mesDigest = MessageDigest.getInstance("MD5");
                        mesDigest.update(signatureBytes);
                        digest = mesDigest.digest();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                String signatureMd5;
                if (digest != null && digest.length > 0) {
                    // 转为十六进制字符串
                    char[] hexDigits = HexDigits.DIGITS;
                    // Two hex characters per byte, so a 16-byte MD5 gives 32 characters.
                    char[] hexChars = new char[digest.length << 1];
                    int index = 0;
                    for (byte b : digest) {
                        // Shift happens before the mask, which also strips sign extension: byte
                        // 0xA5 (-91) gives (-91 >> 4) & 0xf = 10 and -91 & 0xf = 5 as table
                        // indices.
                        hexChars[index++] = hexDigits[b >> 4 & 0xf];
                        hexChars[index++] = hexDigits[b & 0xf];
                    }
                    signatureMd5 = new String(hexChars);
                } else {
                    signatureMd5 = "";
                }
                // The lookbehind inserts a colon before each hex pair that follows another pair,
                // so for characters in 0-9 and A-F, "AB12CD" becomes "AB:12:CD".
                signatureMd5List.add(signatureMd5.replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}", ":$0"));
            }
        }

        // List.toString wraps the entries in brackets separated by ", ".
        return signatureMd5List.toString();
    }
}
