package com.ss.booster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import app.ui.activity.Logger;

/**
 * System locale changes, registered by the main screen. Android recreates the open screens in the
 * new language itself; the change is logged.
 */
public class LanguageBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            Logger.info("系统语言已切换: " + Locale.getDefault());
        }
    }
}
