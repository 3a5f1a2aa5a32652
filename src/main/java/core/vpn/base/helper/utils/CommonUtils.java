package core.vpn.base.helper.utils;

import app.analytics.AnalyticsHelper;
import app.boost.prefs.BoosterPrefs;
import app.event.EventMessage;
import app.ui.activity.AppStateUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.booster.model.SpeedAppInfoBean;
import com.zendevex.lib.vpn.bean.SessionBean;
import com.zendevex.lib.vpn.constant.VpnConst;
import com.zendevex.lib.vpn.service.MKVpnService;

import java.util.ArrayList;

import prisazo.Prisazo;

/**
 * VPN module helpers for OwnerVpnManagerService: module init, MKVpnService stop, the session
 * handed to MKVpnService, the speed app list, app events and toasts.
 */
public class CommonUtils {

    /**
     * Initialises the VPN module with the account's ids and hands the node list (sharks, as the
     * entrance returned it) to the engine. An empty node list is not passed on.
     */
    public static void initVpnModule(int mid, String xdid, int appId, String deviceId, String channel,
                                int aid, int uid, String sharks) {
        VpnConst.MID = mid;
        VpnConst.XDID = xdid;
        VpnConst.APPID = appId;
        VpnConst.CHNID = channel;
        VpnConst.AID = aid;
        VpnConst.UID = uid;
        if (!TextUtils.isEmpty(sharks)) {
            Prisazo.parseMKSList(sharks);
        }
    }

    /**
     * Asks MKVpnService to stop the tunnel (INTENT_VPN_TURN 1002); it reports the duration and
     * status 5 itself.
     */
    public static void stopVpnService(Context context) {
        try {
            Intent intent = new Intent(context, MKVpnService.class);
            intent.putExtra("INTENT_VPN_TURN", 1002);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The session as JSON with SessionBean's field names, as MKVpnService parses it back. */
    public static String toSessionJson(SessionBean sessionBean) {
        return AppStateUtils.toJson(sessionBean);
    }

    /**
     * The saved speed apps (SP_SPEED_APP), most recent first; with installedOnly, those no longer
     * on the device are left out.
     */
    public static ArrayList<SpeedAppInfoBean> loadSpeedApps(Context context, boolean installedOnly) {
        return AnalyticsHelper.buildSpeedAppList(context, installedOnly);
    }

    public static void postEvent(Object event) {
        AnalyticsHelper.postEvent(event);
    }

    public static void postStickyEvent(EventMessage<?> event) {
        AnalyticsHelper.reportEventSticky(event);
    }

    public static void showToast(String msg) {
        AnalyticsHelper.showToast(msg);
    }

    /**
     * Keeps the login state (SP_LOGIN_STATE); the service sets 2 when the entrance sends the
     * user to the login page.
     */
    public static void setLoginState(Context context, int state) {
        BoosterPrefs.getInstance();
        BoosterPrefs.kv.putInt("SP_LOGIN_STATE", state);
    }
}
