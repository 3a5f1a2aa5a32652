package app.email;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

/**
 * Network calls for email binding. Every result arrives only through the callback passed in.
 */
public interface EmailApi {
    void bindAccount(String str, String str2, String str3, String str4, int i, HttpCallBack<BaseBean> httpCallBack);

    void bindEmail(String str, String str2, String str3, String str4, int i, HttpCallBack<UserInfoBean> httpCallBack);

    void sendVerifyCode(String str, int i, HttpCallBack<BaseBean> httpCallBack);
}
