package com.ss.booster;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import xcrash.XCrash;

/**
 * The application. Sets what the rest of the app reads from its first screen on: App.instance,
 * blankj's utils, MMKV, xCrash's Java crash logs and the "default" notification channel.
 */
public class App extends Application {

    /**
     * This application, set in onCreate.
     */
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // blankj's own provider would do this, but library manifests are not merged here.
        Utils.init(this);
        // BoosterPrefs opens MMKV.defaultMMKV(), which needs this first.
        MMKV.initialize(this);
        // Java crashes are written to xCrash's log dir, read later by CrashLogUploadTask. The
        // native and ANR handlers need xCrash's native library, so they stay off.
        XCrash.init(this, new XCrash.InitParameters()
                .disableNativeCrashHandler()
                .disableAnrCrashHandler());
        // ProxyFragment posts its speed notification on channel "default" (API 26+). It updates
        // often, so the channel is low importance: shown without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default", "default",
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
