/*
 * Response handler for a BaseBean request on behalf of MailboxBindPresenter; it casts the
 * presenter's view to EmailView on each call, sending error text to showBindError and the success
 * message to showMessage.
 */
package app.email;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public class BindEmailCallback extends HttpCallBack<BaseBean> {
    public final MailboxBindPresenter presenter;

    public BindEmailCallback(MailboxBindPresenter mailboxBindPresenter) {
        this.presenter = mailboxBindPresenter;
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onError(String str) {
        ((EmailView) this.presenter.view).showBindError(str);
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onSuccess(BaseBean baseBean) {
        ((EmailView) this.presenter.view).showMessage(baseBean.getMsg());
    }
}
