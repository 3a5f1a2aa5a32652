package app.login.api;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public interface LoginApi {
    /**
     * The result arrives through the callback, not as a return value.
     */
    void login(String str, String str2, int i, HttpCallBack<UserInfoBean> httpCallBack);
}
