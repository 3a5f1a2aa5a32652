/*
 * Model contract for mailbox binding; each method returns nothing and reports its result only
 * through the HttpCallBack it is given.
 */
package app.email;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public interface EmailApi {
    void bindAccount(String certificate, String email, String password, String code, int type, HttpCallBack<BaseBean> httpCallBack);

    /**
     * Unlike bindAccount, the callback here receives a UserInfoBean rather than a BaseBean.
     */
    void bindEmail(String certificate, String email, String password, String code, int type, HttpCallBack<UserInfoBean> httpCallBack);

    void sendVerifyCode(String email, int codeType, HttpCallBack<BaseBean> httpCallBack);
}
