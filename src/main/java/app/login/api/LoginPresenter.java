/*
 * Supplies a LoginApiImpl as the presenter's model through createModel.
 */
package app.login.api;

import app.booster.core.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter {
    @Override
    public Object createModel() {
        return new LoginApiImpl();
    }
}
