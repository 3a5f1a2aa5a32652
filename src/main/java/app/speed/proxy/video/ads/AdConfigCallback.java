/*
 * Passes the ad config HTTP result to the presenter's view: an error code goes to onAdConfigError
 * and a loaded AdItemBean to onAdConfigLoaded.
 */
package app.speed.proxy.video.ads;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.AdItemBean;

public class AdConfigCallback extends HttpCallBack<AdItemBean> {
    /**
     * The view must implement SpeedAppView, or the casts below throw.
     */
    public final SpeedSourceFactory owner;

    public AdConfigCallback(SpeedSourceFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String code) {
        ((SpeedAppView) owner.view).onAdConfigError(code);
    }

    @Override
    public void onSuccess(AdItemBean result) {
        ((SpeedAppView) owner.view).onAdConfigLoaded(result);
    }
}
