/*
 * Declares the login request, which delivers a UserInfoBean or an error through the given
 * callback.
 */
package app.login.api;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public interface LoginApi {
    void login(String email, String password, int type, HttpCallBack<UserInfoBean> httpCallBack);
}
