/*
 * Declares the two outcomes a login screen receives: an error message or the logged-in user's
 * info.
 */
package app.login.api;

import app.booster.core.mvp.BaseView;

import com.ss.booster.model.UserInfoBean;

public interface LoginView extends BaseView {
    void onLoginError(String str);

    void onLoginSuccess(UserInfoBean userInfoBean);
}
