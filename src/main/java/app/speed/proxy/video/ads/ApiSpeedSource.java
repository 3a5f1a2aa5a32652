/*
 * Implements SpeedConfigSource by passing each callback straight to ApiHelper: getSpeedAppConfig
 * for the speed config and getSpeedAdConfig for the ads. SpeedSourceFactory creates it as its
 * model.
 */
package app.speed.proxy.video.ads;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.AdItemBean;
import com.ss.booster.model.SpeedAppConfigBean;

public class ApiSpeedSource implements SpeedConfigSource {
    @Override
    public void requestSpeedConfig(HttpCallBack<SpeedAppConfigBean> callBack) {
        ApiHelper.getSpeedAppConfig(callBack);
    }

    @Override
    public void requestAdConfig(HttpCallBack<AdItemBean> callBack) {
        ApiHelper.getSpeedAdConfig(callBack);
    }
}
