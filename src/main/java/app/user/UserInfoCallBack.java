/*
 * Routes a user info update's HTTP result to the presenter's view, cast to MessageListener,
 * passing the error text or the success bean's message.
 */
package app.user;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public class UserInfoCallBack extends HttpCallBack<BaseBean> {
    public final UserInfoUpdatePresenter presenter;

    public UserInfoCallBack(final UserInfoUpdatePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A view that is not a MessageListener fails here with ClassCastException.
     */
    @Override
    public void onError(String fail) {
        ((MessageListener) this.presenter.view).onMessageError(fail);
    }

    @Override
    public void onSuccess(BaseBean bean) {
        // Only the message of the success payload reaches the view.
        ((MessageListener) this.presenter.view).onMessageSuccess(bean.getMsg());

    }
}
