package app.proxy.support;

import app.booster.core.mvp.BasePresenter;

public class SplashPresenter extends BasePresenter {

    @Override
    public Object createModel() {
        // The model is a new empty SplashModel on each call.
        return new SplashModel();
    }
}
