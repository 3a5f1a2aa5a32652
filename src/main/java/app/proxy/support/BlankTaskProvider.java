package app.proxy.support;

import app.booster.core.mvp.BasePresenter;

public class BlankTaskProvider extends BasePresenter {

    @Override
    public Object createModel() {
        // The model is a new empty BlankTask on each call.
        return new BlankTask();
    }
}
