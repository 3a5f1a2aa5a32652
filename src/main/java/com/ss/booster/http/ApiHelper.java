/*
 * Builds the request bodies for the app's backend endpoints and sends them through MkHttp. Each
 * public method fills a map with its own fields, or passes null, and hands it to the private post.
 * post adds the shared fields, encodes the whole map with AnalyticsHelper.encode and sends it with
 * the current user's token. Results and errors reach the caller only through the HttpCallBack it
 * supplies. A few report-only methods pass their own callback that merely logs the outcome. init
 * collects device traits and an installed-package list into a nested body, while download and both
 * get overloads skip post and go straight to MkHttp without the shared fields.
 */
package com.ss.booster.http;

import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import app.vpn2.VpnConfig;
import app.vpn2.VpnController;
import app.state.AppState;
import app.device.DeviceIdHelper;
import app.device.RandomConfig;
import app.analytics.AnalyticsHelper;
import app.base.common.util.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zendevex.lib.vpn.bean.CurAirLineBean;
import com.zendevex.lib.vpn.bean.SessionBean;
import com.ss.booster.App;
import com.ss.booster.http.callback.HttpDownloadCallBack;
import com.ss.booster.http.callback.SimpleHttpCallBack;
import com.ss.booster.model.AdItemBean;
import com.ss.booster.model.AreaInfoBean;
import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.BaseConfigBean;
import com.ss.booster.model.CustomerEventBean;
import com.ss.booster.model.DiscountNoteBean;
import com.ss.booster.model.EntranceBean;
import com.ss.booster.model.EvaluateBean;
import com.ss.booster.model.FloatListBean;
import com.ss.booster.model.ImHasReadBean;
import com.ss.booster.model.MainModuleBean;
import com.ss.booster.model.MineListBean;
import com.ss.booster.model.PkgInstallBean;
import com.ss.booster.model.ShareContentBean;
import com.ss.booster.model.ShareInfoBean;
import com.ss.booster.model.SpeedAppConfigBean;
import com.ss.booster.model.SpeedCheckBean;
import com.ss.booster.model.SpeedConfigBean;
import com.ss.booster.model.SpeedUploadBean;
import com.ss.booster.model.SurveyBannerBean;
import com.ss.booster.model.TrialInfoBean;
import com.ss.booster.model.UpdateBean;
import com.ss.booster.model.UploadGpBean;
import com.ss.booster.model.UserInfoBean;

import prisazo.Prisazo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiHelper {

    /**
     * The email is sent under the "username" key and the certificate travels with the credentials.
     * bindUserAccount posts the same five keys to a different endpoint and yields only a BaseBean,
     * whereas this call yields a UserInfoBean.
     */
    public static void authBindEmail(String certificate,
                                     String email,
                                     String password,
                                     String code,
                                     int type,
                                     HttpCallBack<UserInfoBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("username", email);
        params.put("password", password);
        params.put("code", code);
        params.put("type", type);
        params.put("certificate", certificate);
        post(HttpUrl.API_AUTH_BIND, params, callBack);
    }

    public static void bindUserAccount(String certificate,
                                       String email,
                                       String password,
                                       String code,
                                       int type,
                                       HttpCallBack<BaseBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("username", email);
        params.put("password", password);
        params.put("code", code);
        params.put("type", type);
        params.put("certificate", certificate);
        post(HttpUrl.API_BIND_USER_EMAIL, params, callBack);
    }

    public static void canScore(HttpCallBack<EvaluateBean> callBack) {
        // A null map is allowed here; post replaces it with a new map, so the body carries only
        // the shared fields.
        post(HttpUrl.API_GET_CAN_SCORE, null, callBack);
    }

    /**
     * Callers get no result back. The anonymous callback only logs the failure message or the
     * success.
     */
    public static void confirmUploadEvent(String event) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("event", event);
        post("https://api.service.example/event/sucUpload", map, new HttpCallBack<BaseBean>() {
            @Override
            public void onError(String message) {
                Logger.log("自定义事件确认上报失败: " + message);
            }

            @Override
            public void onSuccess(BaseBean response) {
                Logger.logInfo("自定义事件确认上报成功");
            }
        });
    }

    /**
     * This is a straight pass-through, so no shared fields, encoding or token are added, unlike
     * the post-based calls.
     */
    public static void download(String url, String dir, String fileName, HttpDownloadCallBack callback) {
        MkHttp.download(url, dir, fileName, callback);
    }

    /**
     * This overload is picked when the callback is a SimpleHttpCallBack. The URL is fetched
     * through MkHttp.get with none of the shared body fields.
     */
    public static void get(String url, SimpleHttpCallBack back) {
        MkHttp.get(url, back);
    }

    public static void getAllPayPrice(HttpCallBack<BaseBean> callBack) {
        post(HttpUrl.API_GET_ALL_PAY_PRICE, null, callBack);
    }

    public static void getAreaInfo(HttpCallBack<AreaInfoBean> callBack) {
        post(HttpUrl.API_AREA_INFO, null, callBack);
    }

    public static void getBannerConfig(int place, HttpCallBack<BannerListBean> back) {
        HashMap<String, Object> map = new HashMap<>(1);
        // The place value is sent as an int and decides which banner list the endpoint returns.
        map.put("place", place);
        post("https://api.service.example/banner/getBannerList", map, back);
    }

    public static void getBaseConfig(HttpCallBack<BaseConfigBean> back) {
        post("https://api.service.example/config/common", null, back);
    }

    /**
     * coreVersionCode is taken from the native Prisazo core at call time.
     */
    public static void getBigAirList(String speedMode, int tunMode, String packageName, HttpCallBack<SessionBean> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        // tunMode and speedMode are sent exactly as given, next to the package the caller wants
        // sped up.
        map.put("tunMode", tunMode);
        map.put("packageName", packageName);
        map.put("coreVersionCode", Prisazo.version());
        map.put("speedMode", speedMode);
        post("https://api.service.example/bigAir/plug/bigAirList", map, callBack);
    }

    public static void getCurAirLine(HttpCallBack<CurAirLineBean> back) {
        HashMap<String, Object> map = new HashMap<>(1);
        // Both values are read from static state at the moment of the call. Whatever
        // RandomConfig.randomDelay and AppState.selectedRegion hold then is what the server
        // receives.
        map.put("speed", RandomConfig.randomDelay);
        map.put("mode", AppState.selectedRegion);
        post("https://api.service.example/getCurrLine", map, back);
    }

    public static void getDiscountInfo(HttpCallBack<DiscountNoteBean> callBack) {
        post("https://api.service.example/order/getItemPop", null, callBack);
    }

    public static void getFloatConfig(HttpCallBack<FloatListBean> back) {
        post("https://api.service.example/config/getFloatingBar", null, back);
    }

    public static void getImRead(HttpCallBack<ImHasReadBean> back) {
        post("https://api.service.example/im/hasNotRead", null, back);
    }

    public static void getMainTabConfig(HttpCallBack<MainModuleBean> back) {
        post("https://api.service.example/config/getTabList", null, back);
    }

    public static void getMineConfig(HttpCallBack<MineListBean> back) {
        post("https://api.service.example/config/getFunctionBlocks", null, back);
    }

    public static void getOrderHistory(int pageNum, int pageSize, HttpCallBack<BaseBean> callBack) {
        HashMap<String, Object> map = new HashMap<>(2);
        // The paging values are sent unchecked. Zero or negative page numbers and sizes reach the
        // server unchanged.
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        post(HttpUrl.API_GET_ORDER_HISTORY, map, callBack);
    }

    public static void getOrderStatus(String sid, HttpCallBack<BaseBean> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        // The argument named sid is sent under the key "orderNo".
        map.put("orderNo", sid);
        post(HttpUrl.API_GET_ORDER_STATUS, map, callBack);
    }

    public static void getPrePay(String sid,
                                 int ctype,
                                 int itId,
                                 String giftId,
                                 String giftAccountNumber,
                                 String returnUrl,
                                 HttpCallBack<BaseBean> callBack) {
        // All six values are put even when the gift strings or returnUrl are null. Nothing is
        // validated before posting.
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("sid", sid);
        map.put("ctype", ctype);
        map.put("itId", itId);
        map.put("giftId", giftId);
        map.put("giftAccountNumber", giftAccountNumber);
        map.put("returnUrl", returnUrl);
        post(HttpUrl.API_GET_ORDER_PREPAY, map, callBack);
    }

    public static void getShareContent(int type, HttpCallBack<ShareContentBean> callBack) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("type", type);
        post(HttpUrl.APT_GET_TASK_CONTENT, map, callBack);
    }

    public static void getSpeedAdConfig(HttpCallBack<AdItemBean> back) {
        post("https://api.service.example/advert/speedAdvertConfig", null, back);
    }

    public static void getSpeedAppConfig(HttpCallBack<SpeedAppConfigBean> back) {
        post("https://api.service.example/config/appSeq", null, back);
    }

    public static void getSpeedConfig(HttpCallBack<SpeedConfigBean> callBack) {
        post("https://api.service.example/playair/getSpeedConfig", null, callBack);
    }

    public static void getSurveyAd(HttpCallBack<SurveyBannerBean> back) {
        post("https://api.service.example/img/getAnIMG", null, back);
    }

    public static void getTrialInfo(HttpCallBack<TrialInfoBean> back) {
        post("https://api.service.example/account/getTrialInfo", null, back);
    }

    public static void getTrialVip(int id, HttpCallBack<BaseBean> back) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        post("https://api.service.example/account/vipTrial", map, back);
    }

    public static void getUpdateInfo(HttpCallBack<UpdateBean> callBack) {
        post(HttpUrl.API_CHECK_UPDATE, null, callBack);
    }

    /**
     * isNewUser is always sent as false here.
     */
    public static void getUserInfo(HttpCallBack<UserInfoBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(1);
        // The same endpoint receives this flag from getUserInfo, so the server can tell this call
        // apart from others sending true.
        params.put("isNewUser", false);
        post(HttpUrl.API_USER_INFO, params, callBack);
    }

    public static void init(HttpCallBack<EntranceBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(11);
        // The manufacturer is sent twice, under "breand" here and again under "cs" further down.
        String cs = Build.MANUFACTURER;
        params.put("breand", cs);
        // Emulator heuristics based on build properties
        String fingerprint = Build.FINGERPRINT;
        // The "generic" prefix test is case-sensitive, while "vbox" and "test-keys" are matched
        // against the lower-cased fingerprint.
        boolean isGeneric = fingerprint.startsWith("generic")
                || fingerprint.toLowerCase().contains("vbox")
                || fingerprint.toLowerCase().contains("test-keys");
        String model = Build.MODEL;
        // Any single build-property match sets emulator to 1. For example, a model of "Android SDK
        // built for x86" gives 1 without the telephony or dial checks ever running.
        int emulator = isGeneric
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || cs.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                ? 1 : 0;
        // Runtime checks run only when the build properties looked like a real device. A missing
        // TelephonyManager or a null operator name becomes "", which then falls through to the
        // dial-intent test.
        if (emulator == 0) {
            Context context = ContextHolder.getContext();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
            if (operator == null) {
                operator = "";
            }
            if (operator.toLowerCase().equals("android")) {
                emulator = 1;
            } else {
                // A device that cannot resolve a dial intent is treated as an emulator
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:123456"));
                intent.setAction(Intent.ACTION_DIAL);
                // In this branch the result depends only on whether some activity can handle
                // ACTION_DIAL. A real device with no dialer app is therefore reported as 1.
                emulator = intent.resolveActivity(ContextHolder.getContext().getPackageManager()) == null ? 1 : 0;
            }
        }
        params.put("emulator", emulator);
        String manufacturer = Build.MANUFACTURER;
        params.put("cs", manufacturer);
        // All whitespace is stripped from the model, so "Pixel 7 Pro" becomes "Pixel7Pro".
        params.put("jx", (model != null) ? model.trim().replaceAll("\\s*", "") : "");
        String gaid = AnalyticsHelper.localMac();
        App app = App.instance;
        String wifiMacAddress = AnalyticsHelper.wifiMacAddress(app);
        String blueToothMacAddress = AnalyticsHelper.blueToothMacAddress(app);
        // The list is filled in the order localMac value, Wi-Fi MAC, Bluetooth MAC. Empty values
        // are skipped and duplicates are removed after lower-casing, so if the Wi-Fi and Bluetooth
        // addresses differ only in case, one entry remains.
        ArrayList<String> macList = new ArrayList<>();
        if (!TextUtils.isEmpty(gaid)) {
            macList.add(gaid.toLowerCase());
        }
        if (!TextUtils.isEmpty(wifiMacAddress) && !macList.contains(wifiMacAddress.toLowerCase())) {
            macList.add(wifiMacAddress.toLowerCase());
        }
        if (!TextUtils.isEmpty(blueToothMacAddress) && !macList.contains(blueToothMacAddress.toLowerCase())) {
            macList.add(blueToothMacAddress.toLowerCase());
        }
        params.put("mac", AnalyticsHelper.encode(macList));
        String androidid = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), "android_id");
        // A null Android ID, or this one specific value, is sent as an empty string; any other ID
        // is sent as read.
        params.put("androidid", "9774d56d682e549c".equals(androidid) ? "" : (androidid == null ? "" : androidid));
        // Root check: look for an su binary in common locations
        int root = 0;
        String[] rootPath = {
                "/system/bin/",
                "/system/xbin/",
                "/sbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/",
                "/system/sbin/",
                "/usr/bin/",
                "/vendor/bin/"
        };
        // The loop stops at the first directory that contains an "su" file. rooted is then 1,
        // otherwise 0.
        for (String path : rootPath) {
            if (new File(path + "su").exists()) {
                root = 1;
                break;
            }
        }
        params.put("rooted", root != 0 ? 1 : 0);
        params.put("systemVersion", Build.VERSION.RELEASE);
        // SDK_INT is converted to a String, so both version fields go out as strings.
        params.put("systemVersionCode", String.valueOf(Build.VERSION.SDK_INT));
        params.put("xdid", AnalyticsHelper.encode(DeviceIdHelper.getDeviceIds(App.instance)));
        params.put("language", ContextHolder.getLanguage().toString());

        HashMap<String, Object> paramsAll = new HashMap<>();
        // The device fields sit under "registration". The shared fields that post adds land at the
        // top level of paramsAll, not inside that nested map.
        paramsAll.put("registration", params);

        // Three fixed package names are reported, in the same order every time. Each gets status 1
        // if AppHelper.isInstalled returns true, otherwise 0.
        List<PkgInstallBean> list = new ArrayList<>();

        PkgInstallBean bean = new PkgInstallBean();
        bean.setPkgName("com.tencent.mm");
        boolean tecntMm = AppHelper.isInstalled("com.tencent.mm");
        bean.setStatus(tecntMm ? 1 : 0);
        list.add(bean);

        PkgInstallBean bean1 = new PkgInstallBean();
        bean1.setPkgName("com.eg.android.AlipayGphone");
        boolean alipay = AppHelper.isInstalled("com.eg.android.AlipayGphone");
        bean1.setStatus(alipay ? 1 : 0);
        list.add(bean1);

        PkgInstallBean bean2 = new PkgInstallBean();
        bean2.setPkgName("hk.alipay.wallet");
        boolean alipayHk = AppHelper.isInstalled("hk.alipay.wallet");
        bean2.setStatus(alipayHk ? 1 : 0);
        list.add(bean2);

        paramsAll.put("pkgNameList", list);

        post(HttpUrl.API_INIT, paramsAll, callBack);
    }

    public static void login(String email,
                             String verify,
                             int type,
                             HttpCallBack<UserInfoBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("username", email);
        params.put("password", verify);
        params.put("loginType", type);
        post(HttpUrl.API_USER_LOGIN, params, callBack);
    }

    /**
     * This is the single exit point for every request built in this class. Because the shared keys
     * are written with put, they overwrite any caller key of the same name. They are also written
     * into the caller's own map, which is not copied.
     */
    private static void post(String url,
                             Map<String, Object> params,
                             HttpCallBack<?> callBack) {
        if (params == null) {
            params = new HashMap<>(16);
        }
        // With no logged-in user, the token is "", utoken is "", and mid, aid and uid are sent as
        // 0.
        UserInfoBean userInfo = VpnController.getUserInfo();
        String token = userInfo != null ? userInfo.getToken() : "";
        // appId is a fixed string constant added to every request, regardless of which endpoint is
        // being called.
        params.put("appId", "7");
        params.put("channelId", VpnConfig.payMode);
        params.put("versionCode", AppHelper.getVersionCode());
        params.put("mid", userInfo != null ? userInfo.getMid() : 0);
        params.put("utoken", userInfo != null ? userInfo.getUtoken() : "");
        params.put("aid", userInfo != null ? userInfo.getAid() : 0);
        params.put("uid", userInfo != null ? userInfo.getUid() : 0);
        // The token is handed to MkHttp separately from the body. Only the map itself is passed
        // through AnalyticsHelper.encode.
        MkHttp.post(url, token, AnalyticsHelper.encode(params), callBack);
    }

    public static void putGooglePayPurchase(UploadGpBean bean, HttpCallBack<BaseBean> callBack) {
        // The seven purchase fields are copied one by one from UploadGpBean. The isSub value is
        // read with getIsSub, not an is-prefixed getter.
        HashMap<String, Object> map = new HashMap<>(7);
        map.put("acknowledged", bean.isAcknowledged());
        map.put("gpOrderId", bean.getGpOrderId());
        map.put("obfuscatedAccountId", bean.getObfuscatedAccountId());
        map.put("packageName", bean.getPackageName());
        map.put("productId", bean.getProductId());
        map.put("purchaseToken", bean.getPurchaseToken());
        map.put("isSub", bean.getIsSub());
        post("https://api.service.example/order/acknowledgeGP", map, callBack);
    }

    public static void sendVerifySms(String email,
                                     int codeType,
                                     HttpCallBack<BaseBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(2);
        // The codeType value tells the server which verification flow the code is for, and it is
        // sent as given.
        params.put("username", email);
        params.put("verifyCodeType", codeType);
        post(HttpUrl.API_SEND_VERIFY_SMS, params, callBack);
    }

    public static void showSpeedCheck(HttpCallBack<SpeedCheckBean> back) {
        post("https://api.service.example/speedCheck", null, back);
    }

    public static void startUp(HttpCallBack<BaseBean> back) {
        post("https://api.service.example/user/startUp", null, back);
    }

    public static void upLoadShareInfo(long sid, HttpCallBack<ShareInfoBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("sid", sid);
        post(HttpUrl.API_UPLOAD_SHARE, params, callBack);
    }

    public static void updateUserInfo(String nickName, HttpCallBack<BaseBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("nickName", nickName);
        post(HttpUrl.API_UPDATE_USER_INFO, params, callBack);
    }

    public static void uploadEvent(boolean isNewUser, HttpCallBack<CustomerEventBean> back) {
        HashMap<String, Object> map = new HashMap<>(1);
        // The caller's isNewUser flag is forwarded as is. The CustomerEventBean result describes
        // the events to pull.
        map.put("isNewUser", isNewUser);
        post("https://api.service.example/event/pull", map, back);
    }

    public static void uploadFeedInfo(String info, String desc, String uri, HttpCallBack<BaseBean> back) {
        HashMap<String, Object> map = new HashMap<>(3);
        // The desc argument goes under the key "context" and the image URI under "imgUrl".
        map.put("contactInfo", info);
        map.put("context", desc);
        map.put("imgUrl", uri);
        post("https://api.service.example/user/addFeedBack", map, back);
    }

    public static void uploadPkgInstall(List<PkgInstallBean> pkgList, HttpCallBack<BaseBean> back) {
        HashMap<String, Object> map = new HashMap<>(1);
        // The caller's list is sent in the same shape init uses under its "pkgNameList" key.
        map.put("pkgNameList", pkgList);
        post("https://api.service.example/device/uploadPkgInstall", map, back);
    }

    /**
     * Only the report is sent here; the outcome is logged and never returned to the caller.
     */
    public static void uploadSetLine(int lineId, int lineStatus) {
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("lineId", lineId);
        hashMap.put("lineStatus", lineStatus);
        post("https://api.service.example/setCurrLine", hashMap, new HttpCallBack<BaseBean>() {

            @Override
            public void onError(String message) {
                Logger.log("【上报切换线路失败】msg : " + message);
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                Logger.log("【上报切换线路成功】");
            }
        });
    }

    public static void uploadSign(String sign, HttpCallBack<BaseBean> callBack) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("apkSign", sign);
        // Width comes from ContextHolder, but height comes from getRealSize, which measures the
        // full display. Height stays -1 when no WindowManager is available.
        params.put("width", ContextHolder.getScreenWidth());
        WindowManager wm = (WindowManager) ContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = -1;
        if (wm != null) {
            Point outSize = new Point();
            wm.getDefaultDisplay().getRealSize(outSize);
            height = outSize.y;
        }
        params.put("height", height);
        // The density is read from the system Resources, not from the app context's resources.
        params.put("dpi", Resources.getSystem().getDisplayMetrics().densityDpi);

        post(HttpUrl.API_UPLOAD_SIGN, params, callBack);
    }

    public static void uploadSpeedCheckNeverShow(HttpCallBack<BaseBean> back) {
        post("https://api.service.example/speedCheckNeverNotify", null, back);
    }

    public static void uploadSpeedLog(SpeedUploadBean bean, HttpCallBack<BaseBean> back) {
        HashMap<String, Object> map = new HashMap<>(5);
        // Five measurements are copied from SpeedUploadBean: delay plus upstream and downstream
        // figures for KCP and TCP.
        map.put("delay", bean.getDelay());
        map.put("kcpDownstream", bean.getKcpDownstream());
        map.put("kcpUpstream", bean.getKcpUpstream());
        map.put("tcpDownstream", bean.getTcpDownstream());
        map.put("tcpUpstream", bean.getTcpUpstream());
        post("https://api.service.example/device/speedResultLog", map, back);
    }

    public static void uploadSpeedState(String type,
                                        int tunMode,
                                        long time) {
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("speedMode", type);
        map.put("tunMode", tunMode);
        // speedTime is added only when time is positive. For example, a time of 0 leaves the key
        // out entirely, so the server sees just speedMode and tunMode.
        if (time > 0) {
            map.put("speedTime", time);
        }
        // The report is fire-and-forget: failure and success are only logged, and the caller is
        // never told.
        post("https://api.service.example/device/accountSpeedInfoLog", map, new HttpCallBack<BaseBean>() {
            @Override
            public void onError(String message) {
                Logger.log("【加速状态上报】失败: " + message);
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                Logger.log("【加速状态上报】成功");
            }
        });

    }

    public static void uploadSpeedSuccessResult(HttpCallBack<BaseBean> back) {
        post("https://api.service.example/device/speedCheckLog", null, back);
    }

    public static void uploadToken(String token, HttpCallBack<BaseBean> back) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("token", token);
        // The token argument is sent in the body under "token". It is separate from the user token
        // that post passes to MkHttp.
        post("https://api.service.example/user/fbTokenUpload", map, back);
    }

    /**
     * Java picks this overload over the SimpleHttpCallBack one by the callback's static type.
     * Neither overload adds the shared fields.
     */
    public static void get(String url, HttpCallBack<?> back) {
        MkHttp.get(url, back);
    }

}
