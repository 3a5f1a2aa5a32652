/*
 * Turns gateway events into app-side effects. Commands and remaining flow go out as local
 * broadcasts that share one action and are told apart by the TYPE extra: 1 for a command, 3 for
 * flow. Connection status changes go to analytics, and the failure codes are also logged as
 * warnings. The context given to the constructor serves both the broadcast manager and analytics.
 */
package app.gateway;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.AnalyticsHelper;
import app.executor.LogUtil;

import callback.GWToAppCallback;

import com.zendevex.lib.vpn.constant.GoConst;

public final class GatewayCallback implements GWToAppCallback {
    public final Context context;
    public GatewayCallback(Context context){
        this.context = context;
    }

    @Override
    public void commond(int commandCode, long pushId, String body) {
        try {
            Intent intent = new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
            intent.putExtra("TYPE", 1);
            intent.putExtra("COMMAND_CODE", commandCode);
            intent.putExtra("COMMAND_PUSHID", pushId);
            intent.putExtra("COMMAND_JSON", body);
            // The broadcast is delivered only inside this process. Receivers must read
            // COMMAND_CODE, COMMAND_PUSHID and COMMAND_JSON under these exact keys.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void flowLeft(long remaining) {
        try {
            Intent intent = new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
            intent.putExtra("TYPE", 3);
            // The value is sent as a long extra, so receivers must read it as a long.
            intent.putExtra("FLOW_LEFT", remaining);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // status 长连接状态  103 长连接获取登陆地址失败  104 长连接拨号失败  107 长连接 MKData未初始化
    @Override
    public void status( final int status) {
        // Online reports state 10, while offline and each listed failure report state 9. Analytics
        // therefore cannot tell the failures apart; only the log can. Any other status is ignored.
        switch (status) {
            case GoConst.MK_GATEWAY_STATUS_ONLINE:
                AnalyticsHelper.reportConnectionState(context, 10);
                break;
            case GoConst.MK_GATEWAY_STATUS_OFFLINE:
                AnalyticsHelper.reportConnectionState(context, 9);
                break;
            case GoConst.MK_GATEWAY_STATUS_ERROR_GETLOGINADDRESS:
                LogUtil.warn("GO 长连接获取登陆地址失败");

                AnalyticsHelper.reportConnectionState(context, 9);
                break;
            case GoConst.MK_GATEWAY_STATUS_ERROR_CONNECT:
                LogUtil.warn("GO 长连接拨号失败");
                AnalyticsHelper.reportConnectionState(context, 9);
                break;
            case GoConst.MK_GATEWAY_STATUS_PARAMS_INIT_ERROR:
                LogUtil.warn("GO 长连接 MKData未初始化");
                AnalyticsHelper.reportConnectionState(context, 9);
                break;
        }
    }

}
