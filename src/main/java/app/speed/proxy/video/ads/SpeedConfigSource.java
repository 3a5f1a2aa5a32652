package app.speed.proxy.video.ads;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.AdItemBean;
import com.ss.booster.model.SpeedAppConfigBean;

/**
 * Data source interface for speed app configuration and ads.
 */
public interface SpeedConfigSource {
    /**
     * Request speed app configuration.
     *
     * @param callBack HTTP callback
     */
    void requestSpeedConfig(HttpCallBack<SpeedAppConfigBean> callBack);

    /**
     * Request ad configuration.
     *
     * @param callBack HTTP callback
     */
    void requestAdConfig(HttpCallBack<AdItemBean> callBack);
}
