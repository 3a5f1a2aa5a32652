package app.proxy.global;

import app.booster.core.mvp.BasePresenter;

public class ClickTaskProvider extends BasePresenter {

    @Override
    public Object createModel() {
        // The provider's model is an empty ClickTask instance.
        return new ClickTask();
    }
}
