/*
 * Presenter whose model, built by createModel, is an ApiUserInfoUpdater.
 */
package app.user;

import app.booster.core.mvp.BasePresenter;

public class UserInfoUpdatePresenter extends BasePresenter {

    @Override
    public Object createModel() {
        return new ApiUserInfoUpdater();
    }
}
