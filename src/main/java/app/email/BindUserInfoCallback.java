/*
 * Handles a request that answers with a UserInfoBean: the whole bean goes to the presenter's
 * EmailView through showUserInfo, and failures reach showSendError with the error text.
 */
package app.email;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public class BindUserInfoCallback extends HttpCallBack<UserInfoBean> {
    public final MailboxBindPresenter presenter;

    public BindUserInfoCallback(MailboxBindPresenter mailboxBindPresenter) {
        this.presenter = mailboxBindPresenter;
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onError(String str) {
        ((EmailView) this.presenter.view).showSendError(str);
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onSuccess(UserInfoBean userInfoBean) {
        ((EmailView) this.presenter.view).showUserInfo(userInfoBean);
    }
}
