package app.speed.proxy.video.ads;

import app.booster.core.mvp.BasePresenter;

/**
 * Presenter whose model is the API-backed speed config source.
 */
public class SpeedSourceFactory extends BasePresenter {
    /**
     * Every request from this presenter goes through the API-backed source.
     */
    @Override
    public Object createModel() {
        return new ApiSpeedSource();
    }
}
