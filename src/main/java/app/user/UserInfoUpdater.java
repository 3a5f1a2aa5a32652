package app.user;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public interface UserInfoUpdater {
    /**
     * Sends updated user info for str. The result arrives through callBack.
     */
    void updateUserInfo(String str, HttpCallBack<BaseBean> callBack);
}
