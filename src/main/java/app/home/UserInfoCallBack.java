/*
 * Delivers fetched user info to the owner's MainView together with the index given at
 * construction; on failure the message is logged and passed to showError.
 */
package app.home;

import app.ui.activity.Logger;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.UserInfoBean;

public class UserInfoCallBack extends HttpCallBack<UserInfoBean> {
    public final ApiHost owner;
    /**
     * Not used for the request itself; it is only passed back unchanged to showUserData.
     */
    public final int index;

    public UserInfoCallBack(ApiHost owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onSuccess(UserInfoBean bean) {
        Logger.info("获取用户信息成功: " + bean.toString());
        ((MainView) owner.view).showUserData(bean, index);
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("获取用户信息失败: " + errMsg);
        ((MainView) owner.view).showError(errMsg);
    }
}
