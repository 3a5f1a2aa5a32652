/*
 * Passes the speed app config HTTP result to the presenter's view: success hands over the config's
 * app list and version, and an error hands over its code.
 */
package app.speed.proxy.video.ads;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.SpeedAppConfigBean;

public class SpeedConfigCallback extends HttpCallBack<SpeedAppConfigBean> {
    public final SpeedSourceFactory owner;

    public SpeedConfigCallback(SpeedSourceFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String code) {
        ((SpeedAppView) owner.view).onSpeedConfigError(code);
    }

    @Override
    public void onSuccess(SpeedAppConfigBean result) {
        ((SpeedAppView) owner.view).onSpeedConfigLoaded(result.getConfigSeq(), result.getVersion());
    }
}
