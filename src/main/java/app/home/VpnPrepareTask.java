/*
 * Runnable for MainActivity that asks the server, through canScore with an EvaluateQueryCallBack,
 * whether a rating prompt may be shown.
 */
package app.home;

import android.net.VpnService;

import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.ui.home.MainActivity;

import java.util.Objects;

public final class VpnPrepareTask implements Runnable {
    public final MainActivity mainActivity;

    public VpnPrepareTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseMvpActivity activity = this.mainActivity;
        Objects.requireNonNull(activity);
        // Only ask for a rating once the VPN permission has been granted
        if (VpnService.prepare(activity) == null) {
            // VpnService.prepare returns an Intent while user consent is still needed; a non-null
            // result skips the query, and nothing here retries it.
            ApiHost apiHost = (ApiHost) activity.presenter;
            if (apiHost.isViewAttached()) {
                ((MainApi) apiHost.getModel()).canScore(new EvaluateQueryCallBack(apiHost));
            }
        }
    }
}
