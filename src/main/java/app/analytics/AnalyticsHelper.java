package app.analytics;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.Primitives;
import com.google.gson.stream.JsonReader;
import com.ss.booster.model.PkgInstallBean;
import com.ss.booster.model.SpeedAppInfoBean;
import com.ss.booster.ui.email.MailboxBindActivity;
import com.ss.booster.ui.email.result.MailboxBindResultActivity;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.web.OwnerBrowserActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.boost.prefs.BoosterPrefs;
import app.device.AdIdInfo;
import app.device.EmptyBean;
import app.device.ServiceBinderWaiter;
import app.device.util.DeviceUtils;
import app.event.EventMessage;
import app.image2.ImageLoadLogger;
import app.image2.ImageLoadMonitor;
import app.image2.StatsImageTarget;
import app.share.config.device.WifiMacReader;
import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import app.ui.popup.action.DialogManager;
import prisazo.Prisazo;

/**
 * Static helpers shared by the screens: event reports (through the native engine), EventBus
 * posts, toasts, navigation, image loads, device reads and the saved speed-app list.
 */
public final class AnalyticsHelper {

    /** Local broadcast that OwnerVpnManagerService and the screens listen to. */
    private static final String ACTION_EVENT_NOTIFY = "divesttrump.parrotsnooptesting.EVENT_NOTIFY";

    private static final Gson GSON = new Gson();

    private AnalyticsHelper() {
    }

    // Reports

    /**
     * The one report: Prisazo.report(action, group, label, appId, ip, domain, key, tunLocalUid),
     * same argument order. Null strings go out as "". A report never breaks its caller.
     */
    public static void reportEvent(String action, String group, String label, String appId,
                                   String ip, String domain, String key, long time) {
        try {
            Prisazo.report(nn(action), nn(group), nn(label), nn(appId), nn(ip), nn(domain), nn(key), time);
        } catch (RuntimeException | LinkageError t) {
            Logger.error("report " + action + " failed: " + t);
        }
    }

    /** key, value and three extras; the last two slots are empty and the long is now. */
    public static void reportEvent(String key, String value, String e1, String e2, String e3) {
        reportEvent(key, value, e1, e2, e3, "", "", System.currentTimeMillis());
    }

    public static void trackEvent(String key, String value, String e1, String e2, String e3) {
        reportEvent(key, value, e1, e2, e3);
    }

    public static void logEvent(String key, String value, String e1, String e2, String e3) {
        reportEvent(key, value, e1, e2, e3);
    }

    public static void reportError(String key, String value, String e1, String e2, String e3) {
        reportEvent(key, value, e1, e2, e3);
    }

    /** key, value and four extras. */
    public static void reportEventWithExtra(String key, String value, String e1, String e2, String e3, String e4) {
        reportEvent(key, value, e1, e2, e3, e4, "", System.currentTimeMillis());
    }

    public static void trackOrderEvent(String key, String value, String e1, String e2, String e3, String e4) {
        reportEventWithExtra(key, value, e1, e2, e3, e4);
    }

    public static void reportCrash(String key, String value, String e1, String e2, String e3, String e4) {
        reportEventWithExtra(key, value, e1, e2, e3, e4);
    }

    public static void logError(String key, String value, String e1, String e2, String e3, String e4) {
        reportEventWithExtra(key, value, e1, e2, e3, e4);
    }

    /** key, value and five extras (the H5 bury point). */
    public static void reportBuryPoint(String key, String value, String e1, String e2, String e3, String e4, String e5) {
        reportEvent(key, value, e1, e2, e3, e4, e5, System.currentTimeMillis());
    }

    public static void trackPayEvent(String key, String value, String e1, String e2, String e3, String e4, String e5) {
        reportBuryPoint(key, value, e1, e2, e3, e4, e5);
    }

    /**
     * Hands the reporter's base info to the engine once initReport has run. The splash passes
     * (uid, device id, app id "7", version code, channel = pay mode, region id, env id, ua):
     * setBaseInfos(uid, group = channel, agentId = app id, platform = version code, deviceType =
     * Build.MODEL, netType -1, screen -1, svrEnvId = env id, deviceId) and
     * refreshReportBaseInfos(svrRegionId = region id, svrEnvId = env id, svrNetId -1, appId, ua).
     */
    public static void reportLaunch(long uid, String deviceId, long appId, long versionCode, String channel,
                                    long regionId, long envId, String ua) {
        try {
            Prisazo.setBaseInfos(uid, nn(channel), appId, versionCode, nn(Build.MODEL), -1, -1, envId, nn(deviceId));
            Prisazo.refreshReportBaseInfos(regionId, envId, -1, String.valueOf(appId), nn(ua));
        } catch (RuntimeException | LinkageError t) {
            Logger.error("report base info failed: " + t);
        }
    }

    /**
     * Hook for the analytics SDK (Umeng) the splash starts after consent. That SDK is not part of
     * this build, so the hook only logs.
     */
    public static void reportPrivacyAgreed(Context context) {
        Logger.info("privacy agreed on " + context.getClass().getSimpleName() + ": no analytics SDK to start");
    }

    /**
     * Hook for the ad SDK (GDT) of pay mode 8. That SDK is not part of this build, so the hook
     * only logs.
     */
    public static void initAdSdk(Context context) {
        Logger.info("ad SDK init on " + context.getClass().getSimpleName() + ": no ad SDK in this build");
    }

    /** Records an inform-dialog action as an MK_CLICK report (code, page), like the other clicks. */
    public static void applyAction(Context context, int action) {
        reportEvent("MK_CLICK", String.valueOf(action), context.getClass().getSimpleName(), "", "");
    }

    /**
     * Tells the VPN manager about a state change: local broadcast EVENT_NOTIFY with TYPE and,
     * when given, "sessionid" (read on TYPE 4).
     */
    public static void reportStatus(Context context, int type, String sessionId) {
        Intent intent = new Intent(ACTION_EVENT_NOTIFY);
        intent.putExtra("TYPE", type);
        if (sessionId != null) {
            intent.putExtra("sessionid", sessionId);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendStatus(Context context, int type, String sessionId) {
        reportStatus(context, type, sessionId);
    }

    /** Gateway link state: TYPE 10 online, TYPE 9 dropped. */
    public static void reportConnectionState(Context context, int type) {
        reportStatus(context, type, null);
    }

    // Events

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void post(EventMessage<?> event) {
        postEvent(event);
    }

    public static void sendEvent(EventMessage<?> event) {
        postEvent(event);
    }

    public static void report(EventMessage<?> event) {
        postEvent(event);
    }

    public static void reportEventSticky(EventMessage<?> event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        unregisterEventBus(subscriber);
    }

    // Toasts

    /** Short toast; an empty message shows nothing. */
    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShort(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void toast(String message) {
        showToast(message);
    }

    // Navigation

    /** Opens url in OwnerBrowserActivity with the extras it and BaseActivity read. */
    public static void openWebPage(Context context, String from, String url, String pushId) {
        Context ctx = orApp(context);
        Intent intent = new Intent(ctx, OwnerBrowserActivity.class);
        intent.putExtra("INTENT_TO_FROM", from);
        intent.putExtra("URL", url);
        intent.putExtra("PUSH_ID", pushId);
        start(ctx, intent);
    }

    public static void openUrl(Context context, String from, String url, String pushId) {
        openWebPage(context, from, url, pushId);
    }

    public static void openLink(Context context, String from, String url, String pushId) {
        openWebPage(context, from, url, pushId);
    }

    public static void openPage(Context context, String from, String url, String pushId) {
        openWebPage(context, from, url, pushId);
    }

    public static void startMainActivity(Context context) {
        Context ctx = orApp(context);
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("INTENT_TO_FROM", ctx.getClass().getSimpleName());
        start(ctx, intent);
    }

    public static void openMain(Context context) {
        startMainActivity(context);
    }

    public static void openMainPage(Context context) {
        startMainActivity(context);
    }

    public static void restartMain(Context context) {
        startMainActivity(context);
    }

    /**
     * Starts a new instance of the activity's own screen; the caller finishes the old one. The
     * request that led here is only logged.
     */
    public static void restartActivity(Activity activity, int request) {
        Logger.info("restart " + activity.getClass().getSimpleName() + " for request " + request);
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra("INTENT_TO_FROM", activity.getClass().getSimpleName());
        start(activity, intent);
    }

    /**
     * Bind result screen with the bound address. CLEAR_TOP | SINGLE_TOP hands it to a result screen
     * already open (its onNewIntent refreshes the address).
     */
    public static void openBindResult(Context context, String email) {
        Intent intent = new Intent(context, MailboxBindResultActivity.class);
        intent.putExtra("INTENT_TO_FROM", context.getClass().getSimpleName());
        intent.putExtra("EMAIL", email);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /** "Change email" on the result screen: back to the bind screen. */
    public static void openMailbox(Context context) {
        Intent intent = new Intent(context, MailboxBindActivity.class);
        intent.putExtra("INTENT_TO_FROM", context.getClass().getSimpleName());
        start(context, intent);
    }

    /**
     * The one router for config-driven taps (Mine items, banners, float menu, bottom tabs, ads).
     * Types as MineItemBean.jumpType: 1 in-app screen (target = activity class name), 2 web page
     * (target = url), 3 Google Play, 4 Huawei AppGallery, 5 Xiaomi store (target = package name
     * or store url). Anything else is logged.
     */
    public static void handleJump(int type, String target, String pushId, Context context, String from) {
        Context ctx = orApp(context);
        if (TextUtils.isEmpty(target)) {
            Logger.error("jump type " + type + " without target, from " + from);
            return;
        }
        switch (type) {
            case 1: {
                // As JsBridge.handleJumpActivity: class name inside this package
                Intent intent = new Intent();
                intent.putExtra("INTENT_TO_FROM", from);
                intent.setClassName(ctx.getPackageName(), target);
                start(ctx, intent);
                break;
            }
            case 2:
                openWebPage(ctx, from, target, pushId);
                break;
            case 3:
                openStore(ctx, target, "com.android.vending");
                break;
            case 4:
                openStore(ctx, target, "com.huawei.appmarket");
                break;
            case 5:
                openStore(ctx, target, "com.xiaomi.market");
                break;
            default:
                Logger.error("unknown jump type " + type + " target " + target + " from " + from);
                break;
        }
    }

    public static void navigate(int type, String target, String pushId, Context context, String from) {
        handleJump(type, target, pushId, context, from);
    }

    public static void handleAdClick(int type, String target, String pushId, Context context, String from) {
        handleJump(type, target, pushId, context, from);
    }

    /** Banner and float taps; the title is not needed to route. */
    public static void handleLink(int type, String target, String title, Context context, String from) {
        handleJump(type, target, "", context, from);
    }

    /** Survey banner tap; this caller passes the target before the type. */
    public static void openBannerLink(String target, int type, String pushId, Context context, String from) {
        handleJump(type, target, pushId, context, from);
    }

    /**
     * Confirm of a currency (server 301 / image / IM) dialog. Types as CurrencyBean.type: 1 coin
     * notice (nothing more to open), 2 Google Play, 3 share dialog (target = share type), 4
     * download app (target = download url, else a package for the store).
     */
    public static void handleCurrencyAction(int type, String target, String pushId, Context context, String from) {
        Context ctx = orApp(context);
        switch (type) {
            case 1:
                Logger.info("coin notice confirmed, from " + from);
                break;
            case 2:
                handleJump(3, target, pushId, ctx, from);
                break;
            case 3: {
                int shareType = 2;
                try {
                    shareType = Integer.parseInt(target);
                } catch (NumberFormatException e) {
                    Logger.info("share target " + target + " is no type, default share");
                }
                DialogManager.getInstance().showShareDialog(ctx, shareType);
                break;
            }
            case 4:
                if (target != null && target.startsWith("http")) {
                    start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                } else {
                    handleJump(3, target, pushId, ctx, from);
                }
                break;
            default:
                Logger.error("unknown currency type " + type + " target " + target + " from " + from);
                break;
        }
    }

    // store page for a package (or a store url), in the given store app; Play falls back to the web
    private static void openStore(Context ctx, String target, String storePackage) {
        Uri uri = target.startsWith("http") ? Uri.parse(target) : Uri.parse("market://details?id=" + target);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(storePackage);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (!"com.android.vending".equals(storePackage) || target.startsWith("http")) {
                Logger.error("no store app " + storePackage + " for " + target);
                return;
            }
            start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + target)));
        }
    }

    // starts from any context; outside an activity the screen gets its own task
    private static void start(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("no screen for " + intent + ": " + e.getMessage());
        }
    }

    private static Context orApp(Context context) {
        return context != null ? context : Utils.getApp();
    }

    // Images

    /** url into the view with placeholder / error (0 = none); results go to ImageLoadMonitor. */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .listener(new ImageLoadMonitor(url))
                .into(view);
    }

    public static void loadUrlImage(Context context, String url, ImageView view, int placeholder, int error) {
        loadImage(context, url, view, placeholder, error);
    }

    public static void loadResImage(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    /**
     * Dialog / ad picture: StatsImageTarget shows it (fitWidth: full screen width) and reports
     * 301/302, ImageLoadLogger reports a failure as 303, all with category / action / label.
     */
    public static void loadImage(Context context, String url, ImageView view, boolean fitWidth,
                                 String category, String action, String label) {
        Glide.with(context)
                .load(url)
                .listener(new ImageLoadLogger(url, category, action, label))
                .into(new StatsImageTarget(category, action, label, fitWidth, view));
    }

    public static void loadAdImage(Context context, String url, ImageView view, boolean fitWidth,
                                   String category, String action, String label) {
        loadImage(context, url, view, fitWidth, category, action, label);
    }

    // Device and network

    /** Gson JSON text of a request body, list or map. */
    public static String encode(Object value) {
        return GSON.toJson(value);
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static <T> T parseObject(JSONObject json, Class<T> type) {
        return GSON.fromJson(json.toString(), type);
    }

    /** Gson's parse of one JSON value from the reader. */
    public static JsonElement parseJsonTree(JsonReader reader) {
        return JsonParser.parseReader(reader);
    }

    /** The class to cast a parsed value with (primitives boxed, as Gson.fromJson does). */
    public static <T> Class<T> typeOf(Class<T> type) {
        return Primitives.wrap(type);
    }

    /** MAC of this device's network interface; "" when none can be read. */
    public static String localMac() {
        try {
            return nn(ContextHolder.getMacAddress((String[]) null));
        } catch (Exception e) {
            return "";
        }
    }

    /** Wi-Fi MAC (WifiMacReader); "" when it can't be read. */
    public static String wifiMacAddress(Context context) {
        try {
            return nn(WifiMacReader.getWifiMacAddress(context));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        return wifiMacAddress(context);
    }

    /** Bluetooth MAC; "" without the permission or an adapter. */
    public static String blueToothMacAddress(Context context) {
        try {
            String address = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            if (TextUtils.isEmpty(address)) {
                BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
                address = adapter != null ? adapter.getAddress() : "";
            }
            return nn(address);
        } catch (Exception e) {
            return "";
        }
    }

    /** IMEI; "" without READ_PHONE_STATE (or on API 29+, where apps may not read it). */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            return nn(Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Hardware serial; "" without permission or when the system says "unknown". */
    public static String getSerial() {
        try {
            String serial = Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
            return Build.UNKNOWN.equals(serial) ? "" : nn(serial);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Advertising id from the Play services identifier service (bind + IPC). It waits for the
     * binding, so it throws on the main thread and when Play services are missing.
     */
    public static AdIdInfo getAdIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("advertising id can't be read on the main thread");
        }
        context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        ServiceBinderWaiter waiter = new ServiceBinderWaiter(new EmptyBean());
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising id service not available");
        }
        try {
            IBinder binder = waiter.binderQueue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("advertising id service timed out");
            }
            String descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            boolean limited;
            try {
                data.writeInterfaceToken(descriptor);
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            data = Parcel.obtain();
            reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                data.writeInt(1);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limited = reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return new AdIdInfo(nn(id), limited);
        } finally {
            context.unbindService(waiter);
        }
    }

    /** Lowercase hex, two digits a byte. */
    public static String bytesToHex(byte[] bytes) {
        return DeviceUtils.toHexString(bytes);
    }

    /** IPv4 address of this device (any interface, then Wi-Fi); "" when offline. */
    public static String getLocalIpAddress(Context context) {
        String ip = NetworkUtils.getIPAddress(true);
        if (TextUtils.isEmpty(ip)) {
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int address = wm != null ? wm.getConnectionInfo().getIpAddress() : 0;
                ip = address != 0 ? Formatter.formatIpAddress(address) : "";
            } catch (Exception e) {
                ip = "";
            }
        }
        return ip;
    }

    /** System property ("dns1" means "net.dns1"); never null, "" when unset. */
    public static String getSystemProperty(String name) {
        String key = name.indexOf('.') < 0 ? "net." + name : name;
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** MIME type of a URL by its extension; null when unknown. */
    public static String getMimeType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (type == null && uri.getLastPathSegment() != null) {
            type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }
        return type;
    }

    /** SHA-1 fingerprint of the app's signing certificate ("AB:CD:..."); "" when it can't be read. */
    public static String sign(Context context) {
        try {
            List<String> signs = AppUtils.getAppSignaturesSHA1(context.getPackageName());
            return signs == null || signs.isEmpty() ? "" : signs.get(0);
        } catch (Exception e) {
            Logger.error("read app signature failed: " + e);
            return "";
        }
    }

    /** One bean per package, status INSTALL or UNINSTALL, in the given order. */
    public static List<PkgInstallBean> checkInstalled(List<String> packages) {
        List<PkgInstallBean> result = new ArrayList<>();
        for (String pkg : packages) {
            PkgInstallBean bean = new PkgInstallBean();
            bean.setPkgName(pkg);
            bean.setStatus(AppUtils.isAppInstalled(pkg) ? PkgInstallBean.INSTALL : PkgInstallBean.UNINSTALL);
            result.add(bean);
        }
        return result;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Speed in bytes per second as "12.5 KB/s". */
    public static String formatSpeed(int bytesPerSecond) {
        return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
    }

    /** True when called again within 500 ms (the click is dropped). */
    public static boolean isFastClick() {
        return !DebouncingUtils.isValid("AnalyticsHelper.isFastClick", 500);
    }

    /** True when called again within 1 s (the click is dropped). */
    public static boolean isDoubleClick() {
        return !DebouncingUtils.isValid("AnalyticsHelper.isDoubleClick", 1000);
    }

    // Speed apps

    /**
     * The saved speed apps (BoosterPrefs SP_SPEED_APP, most recent first); installedOnly drops
     * packages no longer on the device.
     */
    public static ArrayList<SpeedAppInfoBean> buildSpeedAppList(Context context, boolean installedOnly) {
        ArrayList<SpeedAppInfoBean> result = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (SpeedAppInfoBean app : BoosterPrefs.getInstance().getSpeedApps()) {
            if (app == null || TextUtils.isEmpty(app.getPackageName())) {
                continue;
            }
            if (installedOnly && !isInstalled(pm, app.getPackageName())) {
                continue;
            }
            result.add(app);
        }
        return result;
    }

    public static ArrayList<SpeedAppInfoBean> getSpeedAppList(Context context, boolean installedOnly) {
        return buildSpeedAppList(context, installedOnly);
    }

    /**
     * Saves the app at the front of the speed list. Only package, name, icon url and item type are
     * kept (no icon drawable, no speed state); without a bean the name comes from the package.
     */
    public static void recordSpeedApp(String packageName, SpeedAppInfoBean app, Context context) {
        SpeedAppInfoBean saved = new SpeedAppInfoBean();
        saved.setPackageName(packageName);
        String name = app != null ? app.getAppName() : null;
        if (TextUtils.isEmpty(name)) {
            try {
                PackageManager pm = context.getPackageManager();
                name = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                name = packageName;
            }
        }
        saved.setAppName(name);
        saved.setIconUrl(app != null && app.getIconUrl() != null ? app.getIconUrl() : "");
        if (app != null) {
            saved.setItemType(app.getItemType());
        }
        BoosterPrefs.getInstance().addSpeedApp(saved);
    }

    /** Drops the package from the saved speed list. */
    public static void removeSpeedApp(String packageName) {
        BoosterPrefs prefs = BoosterPrefs.getInstance();
        synchronized (prefs) {
            List<SpeedAppInfoBean> list = prefs.getSpeedApps();
            Iterator<SpeedAppInfoBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                SpeedAppInfoBean app = iterator.next();
                if (app != null && TextUtils.equals(app.getPackageName(), packageName)) {
                    iterator.remove();
                }
            }
            BoosterPrefs.kv.encode("SP_SPEED_APP", encode(list));
        }
    }

    // Device-id collector (app.device.util)

    /**
     * The token the Turing SDK names its prefs and config files with. The SDK's own value is not
     * in the sources; any fixed token keeps those names stable.
     */
    public static final String appSuffix = "0";

    /** Field "1" of an id request, the field a switch report fills with appSuffix. */
    public static final String VERSION = appSuffix;

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return newBuilder(start);
    }

    /** The line names the package (a path under its directories, say). */
    public static boolean matchesPackage(String packageName, String line) {
        return !TextUtils.isEmpty(packageName) && line != null && line.contains(packageName);
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
