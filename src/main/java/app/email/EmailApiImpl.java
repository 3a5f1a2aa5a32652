package app.email;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

/**
 * Keeps no state. Each method passes its arguments unchanged to one static ApiHelper call.
 */
public class EmailApiImpl implements EmailApi {
    @Override
    public void bindAccount(String str, String str2, String str3, String str4, int i, HttpCallBack<BaseBean> httpCallBack) {
        ApiHelper.bindUserAccount(str, str2, str3, str4, i, httpCallBack);
    }

    @Override
    public void bindEmail(String str, String str2, String str3, String str4, int i, HttpCallBack<UserInfoBean> httpCallBack) {
        ApiHelper.authBindEmail(str, str2, str3, str4, i, httpCallBack);
    }

    @Override
    public void sendVerifyCode(String str, int i, HttpCallBack<BaseBean> httpCallBack) {
        // The verify code request goes through ApiHelper.sendVerifySms with the same arguments.
        ApiHelper.sendVerifySms(str, i, httpCallBack);
    }
}
