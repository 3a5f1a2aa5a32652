/*
 * View contract that receives either loaded user info or a failure message.
 */
package app.userinfo;

import com.ss.booster.model.UserInfoBean;

import app.booster.core.mvp.BaseView;

public interface UserInfoCallback extends BaseView {

    void onUserInfoLoaded(UserInfoBean r);
    void onUserInfoFailed(String m);

}
