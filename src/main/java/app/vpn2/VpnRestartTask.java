/*
 * Restarts the VPN for the region stored in AppState and reports speed time in two uploads. The
 * first sends the time elapsed since the cached timestamp. The second, after that timestamp is
 * reset to now, sends -1 as its duration.
 */
package app.vpn2;

import android.os.SystemClock;

import app.ui.activity.Logger;

import com.ss.booster.http.ApiHelper;

import app.base.common.util.AppHelper;
import app.boost.prefs.BoosterPrefs;
import app.state.AppState;

/**
 * 描述：重新启动Vpn
 */
public final class VpnRestartTask implements Runnable {

    /**
     * One shared instance serves every run, since the class holds no fields and reads everything
     * from AppState.
     */
    public static final VpnRestartTask INSTANCE = new VpnRestartTask();

    @Override
    public void run() {
        Logger.info("[VpnManagerService]重新启动Vpn");
        // startVpn receives the application context rather than an Activity, so its permission
        // check is skipped.
        VpnController.startVpn(AppHelper.getAppContext(), AppState.selectedRegion);

        // 上传加速时长
        ApiHelper.uploadSpeedState(AppState.selectedRegion, !BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1,
                SystemClock.elapsedRealtime() - AppState.cacheTimestamp);
        // Resetting the timestamp starts the next interval, so the next run measures from this
        // point on the elapsedRealtime clock.
        AppState.cacheTimestamp = SystemClock.elapsedRealtime();
        // This upload maps super mode to 2 and otherwise 1, the reverse of the mapping in the
        // elapsed-time upload above.
        ApiHelper.uploadSpeedState(AppState.selectedRegion, BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1, -1L);
    }
}
