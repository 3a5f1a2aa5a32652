package app.login.api;

import app.booster.core.mvp.PrefStore;

import com.ss.booster.model.UserInfoBean;

/**
 * Receives the login outcome from LoginCallback, with the error text passed through as is.
 */
public interface LoginView extends PrefStore {
    void onLoginError(String str);

    void onLoginSuccess(UserInfoBean userInfoBean);
}
