/*
 * Model that MailboxBindPresenter creates; each method delegates straight to a static ApiHelper
 * call with its arguments unchanged and in the same order, so request building and callback
 * dispatch happen in ApiHelper.
 */
package app.email;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public class EmailApiImpl implements EmailApi {
    @Override
    public void bindAccount(String certificate, String email, String password, String code, int type, HttpCallBack<BaseBean> httpCallBack) {
        // Nothing is checked here, so null or empty strings reach ApiHelper as given.
        ApiHelper.bindUserAccount(certificate, email, password, code, type, httpCallBack);
    }

    @Override
    public void bindEmail(String certificate, String email, String password, String code, int type, HttpCallBack<UserInfoBean> httpCallBack) {
        ApiHelper.authBindEmail(certificate, email, password, code, type, httpCallBack);
    }

    @Override
    public void sendVerifyCode(String email, int codeType, HttpCallBack<BaseBean> httpCallBack) {
        ApiHelper.sendVerifySms(email, codeType, httpCallBack);
    }
}
