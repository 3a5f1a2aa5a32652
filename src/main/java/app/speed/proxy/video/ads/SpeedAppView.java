/*
 * Receives the config results. SpeedConfigCallback calls the speed config pair and
 * AdConfigCallback calls the ad pair; each passes an error code on failure.
 */
package app.speed.proxy.video.ads;

import com.ss.booster.model.AdItemBean;
import com.ss.booster.model.SpeedAppInfoBean;

import java.util.List;

import app.booster.core.mvp.BaseView;

/**
 * View interface for speed app and ad data updates.
 */
public interface SpeedAppView extends BaseView {
    void onSpeedConfigLoaded(List<SpeedAppInfoBean> appBeans, int version);

    void onSpeedConfigError(String message);

    void onAdConfigLoaded(AdItemBean adBean);

    void onAdConfigError(String message);
}
