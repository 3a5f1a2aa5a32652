/*
 * Receives the result of a bind request for MailboxBindPresenter and forwards it to the
 * presenter's view as an EmailView: errors go to showEmailError, and success passes the response
 * message to showBindSuccess.
 */
package app.email;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public class BindCallback extends HttpCallBack<BaseBean> {
    public final MailboxBindPresenter presenter;

    public BindCallback(MailboxBindPresenter mailboxBindPresenter) {
        this.presenter = mailboxBindPresenter;
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onError(String str) {
        ((EmailView) this.presenter.view).showEmailError(str);
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onSuccess(BaseBean baseBean) {
        ((EmailView) this.presenter.view).showBindSuccess(baseBean.getMsg());
    }
}
