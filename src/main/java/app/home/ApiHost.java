/*
 * Presenter whose createModel returns a new MainApiImpl on every call.
 */
package app.home;

import app.booster.core.mvp.BasePresenter;

public class ApiHost extends BasePresenter {
    @Override
    public Object createModel() {
        return new MainApiImpl();
    }
}
