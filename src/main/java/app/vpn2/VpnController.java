/*
 * Gathers static helpers that drive the VPN and timer services through start intents and read user
 * and payment data from BoosterPrefs. Connecting first records the chosen region in AppState and
 * asks for VPN permission when called from an Activity. Only then does it send the connect
 * command. The VIP helpers reload the current user from preferences on each call into a shared
 * static field, which the timer start uses to compute the remaining VIP time.
 */
package app.vpn2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.text.TextUtils;

import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;

import com.ss.booster.model.UserInfoBean;
import com.ss.booster.service.OwnerTimeService;
import com.ss.booster.service.OwnerVpnManagerService;

import java.util.Objects;

import app.boost.prefs.BoosterPrefs;
import app.state.AppState;

/**
 * 描述：VPN服务控制器
 */
public class VpnController {

    // VIP用户信息
    public static UserInfoBean userInfo;

    // 支付URL
    public static String payUrl = "";

    // 开启 VPN 并设置连接的服务器
    public static void startVpn(final Context context, final String country) {
        // Stored first, so the region is kept even when the method returns early for the
        // permission prompt.
        AppState.selectedRegion = country;
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // prepare returns null once VPN permission is granted. Otherwise the consent screen
            // starts with request code 2, and no connect command is sent in this call.
            final Intent requestPerm = VpnService.prepare(activity);
            if (requestPerm != null) {
                activity.startActivityForResult(requestPerm, 2);
                return;
            }
        }
        // A context that is not an Activity skips the permission check and goes straight to the
        // service.
        final Intent intent = new Intent(context, OwnerVpnManagerService.class);
        intent.putExtra("KEY_VPN_STATUS", OwnerVpnManagerService.CODE_CONNECT_VPN);
        intent.putExtra("KEY_VPN_TYPE", country);
        context.startService(intent);
    }

    // 获取充值支付地址
    public static String getPayUrl() {
        // The URL is cached in the static field, and only an empty value triggers a read of the
        // stored one. A stored empty string is then replaced by the built-in default in the second
        // check.
        if (TextUtils.isEmpty(payUrl)) {
            // Obtains the preferences instance, throwing NullPointerException if it is null,
            // before the static kv store is read.
            Objects.requireNonNull(BoosterPrefs.getInstance());
            payUrl = BoosterPrefs.kv.getString("SP_PAY_URL", "https://static.vendor.example/html/auto-pay.html");
        }
        if (TextUtils.isEmpty(payUrl)) {
            payUrl = "https://static.vendor.example/html/auto-pay.html";
        }
        return payUrl;
    }

    // 获取VIP用户信息
    public static UserInfoBean getUserInfo() {
        userInfo = BoosterPrefs.getInstance().getCurUserInfo();
        return userInfo;
    }

    // 判断用户是否是VIP
    public static boolean isVip() {
        // A missing user is replaced by a fresh UserInfoBean, so the shared field is not left null
        // here and the result follows that bean's default isvip value.
        userInfo = BoosterPrefs.getInstance().getCurUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        // Any nonzero isvip value counts as VIP.
        return !(userInfo.getIsvip() == 0);
    }

    // 开启VIP用户加速时长
    public static void startVipTimer(final Context context) {
        if (!isVip()) return;
        final UserInfoBean userInfo = getUserInfo();
        Logger.info("服务器时间: " + userInfo.getServerTimestamp());
        Logger.info("到期VIP时间: " + userInfo.getVipExpireTimestamp());
        // Remaining time is expiry minus the server timestamp; 5000 minus 2000 gives 3000. Only an
        // exact zero stops here, and any other difference goes to the timer service.
        long timeDiff = userInfo.getVipExpireTimestamp() - userInfo.getServerTimestamp();
        if (timeDiff == 0L) {
            return;
        }
        Logger.info("倒计时时间差: " + timeDiff);
        final Intent timerIntent = new Intent(context, OwnerTimeService.class);
        timerIntent.putExtra("KEY_START_TIME_MILLS", 0);
        timerIntent.putExtra("KEY_INTENT_MILLS_IN_FUTURE", timeDiff);
        context.startService(timerIntent);
    }

    // 保存设备Token
    public static void saveDeviceToken(final UserInfoBean token) {
        Objects.requireNonNull(BoosterPrefs.getInstance());
        // The bean is stored as JSON under the device-token key, replacing any earlier value.
        BoosterPrefs.kv.putString("SP_CUR_DEVICE_TOKEN", AppStateUtils.toJson(token));
    }

    /**
     * Starts the service without a status extra, unlike the connect and disconnect calls.
     */
    public static void startVpnService(final Context context) {
        final Intent intent = new Intent(context, OwnerVpnManagerService.class);
        context.startService(intent);
    }

    public static void stopVpn(final Context context) {
        final Intent intent = new Intent(context, OwnerVpnManagerService.class);
        intent.putExtra("KEY_VPN_STATUS", OwnerVpnManagerService.CODE_DISCONNECT_VPN);
        context.startService(intent);
    }
}
