/*
 * Forwards a login response to the presenter's view, calling onLoginSuccess with the user info or
 * onLoginError with the message.
 */
package app.login.api;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public class LoginCallback extends HttpCallBack<UserInfoBean> {
    public final LoginPresenter presenter;

    public LoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * presenter.view must be a LoginView, since it is cast before each call.
     */
    @Override
    public void onSuccess(UserInfoBean userInfoBean) {
        ((LoginView) this.presenter.view).onLoginSuccess(userInfoBean);
    }

    @Override
    public void onError(String str) {
        ((LoginView) this.presenter.view).onLoginError(str);
    }
}
