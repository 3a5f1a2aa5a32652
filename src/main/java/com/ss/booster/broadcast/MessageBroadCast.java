package com.ss.booster.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.AnalyticsHelper;
import app.base.common.util.AppHelper;
import app.booster.core.broadcast.ChooseDialogListener;
import app.booster.core.broadcast.InformDialogListener;
import app.booster.core.broadcast.ReportCallback;
import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;
import app.ui.popup.action.DialogManager;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.model.PushPkgInstallBean;
import com.ss.booster.model.SampleMessageBean;

/**
 * The main screen's local receiver for "divesttrump.parrotsnooptesting.EVENT_NOTIFY". It takes the
 * gateway's pushes, which no other receiver reads: TYPE 1 (a command: COMMAND_CODE, COMMAND_PUSHID,
 * COMMAND_JSON) is carried out as its code says; TYPE 3 (FLOW_LEFT) is logged.
 */
public class MessageBroadCast extends BroadcastReceiver {

    /** A message (SampleMessageBean) shown as a notice; its confirm goes to the main screen. */
    public static final int COMMAND_MESSAGE = 1;
    /** A message (SampleMessageBean) whose confirm opens the pay page. */
    public static final int COMMAND_PAY_MESSAGE = 2;
    /** A query (PushPkgInstallBean): the install state of the listed packages is uploaded. */
    public static final int COMMAND_PKG_INSTALL = 3;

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
                handleCommand(intent.getIntExtra("COMMAND_CODE", -1), intent.getStringExtra("COMMAND_JSON"));
                break;
            case 3:
                Logger.info("收到剩余流量: " + intent.getLongExtra("FLOW_LEFT", -1L));
                break;
        }
    }

    /** A body that can't be read shows and sends nothing. */
    private void handleCommand(int code, String json) {
        try {
            switch (code) {
                case COMMAND_MESSAGE:
                case COMMAND_PAY_MESSAGE: {
                    SampleMessageBean message = AppStateUtils.fromJson(json, SampleMessageBean.class);
                    // The dialogs need an activity: the one on top.
                    Activity activity = AppHelper.getTopActivity();
                    if (code == COMMAND_MESSAGE) {
                        DialogManager.getInstance().showInformDialog(activity, message.getTitle(), message.getContent(),
                                new InformDialogListener(this, activity));
                    } else {
                        DialogManager.getInstance().showChooseDialog(activity, message.getTitle(), message.getContent(),
                                new ChooseDialogListener(this, activity));
                    }
                    break;
                }
                case COMMAND_PKG_INSTALL: {
                    PushPkgInstallBean query = AppStateUtils.fromJson(json, PushPkgInstallBean.class);
                    ApiHelper.uploadPkgInstall(AnalyticsHelper.checkInstalled(query.getPkgNameList()), new ReportCallback(this));
                    break;
                }
            }
        } catch (RuntimeException e) {
            Logger.warn("长连接指令无法处理: code " + code + " " + e);
        }
    }
}
