/*
 * View contract for mailbox binding; the package's three HTTP callbacks cast the presenter's view
 * to it and call these methods.
 */
package app.email;

import app.booster.core.mvp.BaseView;

import com.ss.booster.model.UserInfoBean;

public interface EmailView extends BaseView {
    void showBindError(String str);

    void showBindSuccess(String str);

    void showEmailError(String str);

    void showMessage(String str);

    void showSendError(String str);

    void showUserInfo(UserInfoBean userInfoBean);
}
