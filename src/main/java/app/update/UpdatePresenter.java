/*
 * Presenter whose createModel returns a new UpdateApiImpl.
 */
package app.update;

import app.booster.core.mvp.BasePresenter;

public class UpdatePresenter extends BasePresenter {

    @Override
    public Object createModel() {
        return new UpdateApiImpl();
    }
}
