/*
 * Handles the dialog that AppBoostClickListener shows when global boost is on and an app's boost
 * button is tapped. On confirm, it reports the end of the "1" session and the start of a "2"
 * session, then toggles the app at the stored position.
 */
package app.speed.proxy.video.ads;

import android.os.SystemClock;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.ui.popup.common.ChooseDialog;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

import app.analytics.AnalyticsHelper;
import app.event.EventMessage;
import app.boost.prefs.BoosterPrefs;
import app.state.AppState;

public class SpeedUploadCallback implements ChooseDialog.ChooseListener {
    public final ProxyVideoFragment fragment;
    public final int position;

    public SpeedUploadCallback(ProxyVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        AnalyticsHelper.postEvent(new EventMessage<>(3068));
        fragment.speedCheckPending = true;
        // The session length is the time since AppState.cacheTimestamp. For example, a stamp at
        // 10000 ms and a confirm at 70000 ms send 60000. The mode is 2 with super mode on,
        // otherwise 1.
        ApiHelper.uploadSpeedState("1", BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1, SystemClock.elapsedRealtime() - AppState.cacheTimestamp);
        // The timestamp is reset before the "2" report so that the next session is timed from this
        // moment.
        AppState.cacheTimestamp = SystemClock.elapsedRealtime();
        ApiHelper.uploadSpeedState("2", BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1, -1L);
        fragment.toggleAppAt(position);
    }

    @Override
    public void onCancel() { }
}
