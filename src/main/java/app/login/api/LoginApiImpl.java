/*
 * Implements the login request by passing every argument unchanged to ApiHelper.login, so the
 * result and any error reach the caller's callback.
 */
package app.login.api;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public class LoginApiImpl implements LoginApi {
    @Override
    public void login(String email, String password, int type, HttpCallBack<UserInfoBean> httpCallBack) {
        ApiHelper.login(email, password, type, httpCallBack);
    }
}
