package app.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Process;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.DeviceUtils;

import app.ui.activity.ContextHolder;

/**
 * The app's own package and its activities: blankj AppUtils, ActivityUtils and ClipboardUtils.
 * Several callers name one act differently; each name says which act it is.
 */
public class PackageIconUtils {

    // ---- this app ----

    public static Context getAppContext() {
        return ContextHolder.getContext();
    }

    public static String getPackageName() {
        return AppUtils.getAppPackageName();
    }

    public static String getAppPackageName() {
        return getPackageName();
    }

    /** The application id, which names the app's FileProvider authority. */
    public static String getAppId() {
        return getPackageName();
    }

    public static int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    /** The device's ANDROID_ID ("" when missing or the known emulator/bug value). */
    public static String getDeviceId() {
        return DeviceUtils.getAndroidID();
    }

    // ---- other packages ----

    /** The installed package's launcher icon, or null when it is not installed. */
    public static Drawable getAppIcon(String packageName) {
        return AppUtils.getAppIcon(packageName);
    }

    public static boolean isInstalled(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public static void copyText(String text) {
        ClipboardUtils.copyText(text);
    }

    // ---- activities ----

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /** The top activity (SuperModeDialogTask hands it to the dialog that needs an activity). */
    public static Activity loadAll() {
        return getTopActivity();
    }

    /** Starts the intent from the top activity; false (and nothing started) if nothing handles it. */
    public static boolean startActivity(Intent intent) {
        return ActivityUtils.startActivity(intent);
    }

    public static boolean openIntent(Intent intent) {
        return startActivity(intent);
    }

    public static boolean startActivitySafely(Intent intent) {
        return startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        ActivityUtils.startActivityForResult(activity, intent, requestCode);
    }

    public static void startPage(Class<? extends Activity> page) {
        ActivityUtils.startActivity(page);
    }

    public static void switchTo(Class<? extends Activity> page) {
        startPage(page);
    }

    /** Closes the given page (the caller has checked it is the last one). */
    public static void finishAll(Activity activity) {
        ActivityUtils.finishActivity(activity);
    }

    // ---- leaving the app ----

    /**
     * Finishes every activity and ends the process. Like blankj AppUtils.exitApp, but the process
     * ends through Process.killProcess rather than System.exit, which would also end the JVM that
     * hosts the app under Robolectric (there the kill is recorded instead).
     */
    public static void exitApp() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    /** The consent dialog's Cancel: without consent the app is left. */
    public static void onCancelAgreement() {
        exitApp();
    }

    /** The service error dialog's "exit" button. */
    public static void reconnect() {
        exitApp();
    }

    /** After a forced update has handed the APK to the installer, the old version closes. */
    public static void refresh() {
        exitApp();
    }

    /** Event 120, "exit the app". */
    public static void clearIconCache() {
        exitApp();
    }
}
