/*
 * Presenter whose createModel returns a new, empty UserInfoHolder.
 */
package app.userinfo;

import app.booster.core.mvp.BasePresenter;

public class UserInfoPresenter extends BasePresenter {

    @Override
    public Object createModel() {
        return new UserInfoHolder();
    }
}
