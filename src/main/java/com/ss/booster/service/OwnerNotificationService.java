/*
 * Listens for start commands with one fixed custom action and, for each, sends an in-process
 * LocalBroadcastManager broadcast whose TYPE extra is 112. Any other action or a null intent is
 * ignored, and binding is refused by returning null.
 */
package com.ss.booster.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OwnerNotificationService extends Service {
    /**
     * Set to the service itself in onCreate, which runs before onStartCommand, so the broadcast
     * manager lookup has a context.
     */
    private Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if ("com.android.mk.notification.ACTION_CUSTOM_VIEW_OPTIONS_OPEN".equals(intent.getAction())) {
                // 发送通知更新界面
                Intent updateIntent = new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
                updateIntent.putExtra("TYPE", 112);
                LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
            }
        }

        return Service.START_STICKY;
    }
}
