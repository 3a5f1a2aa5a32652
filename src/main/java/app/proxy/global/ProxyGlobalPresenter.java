package app.proxy.global;

import app.booster.core.mvp.BasePresenter;

public class ProxyGlobalPresenter extends BasePresenter {

    @Override
    public Object createModel() {
        // The presenter's model is an empty ProxyGlobalModel instance.
        return new ProxyGlobalModel();
    }
}
