package com.ss.booster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ui.activity.Logger;

/**
 * The main screen's local receiver for "divesttrump.parrotsnooptesting.EVENT_NOTIFY". It takes the
 * gateway's pushes, which no other receiver reads: TYPE 1 (a command: COMMAND_CODE, COMMAND_PUSHID,
 * COMMAND_JSON) and TYPE 3 (FLOW_LEFT). They are logged.
 */
public class MessageBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.equals(intent.getAction(), "divesttrump.parrotsnooptesting.EVENT_NOTIFY")) {
            return;
        }
        switch (intent.getIntExtra("TYPE", -1)) {
            case 1:
                Logger.info("收到长连接指令: code " + intent.getIntExtra("COMMAND_CODE", -1)
                        + " pushId " + intent.getLongExtra("COMMAND_PUSHID", -1L)
                        + " " + intent.getStringExtra("COMMAND_JSON"));
                break;
            case 3:
                Logger.info("收到剩余流量: " + intent.getLongExtra("FLOW_LEFT", -1L));
                break;
        }
    }
}
