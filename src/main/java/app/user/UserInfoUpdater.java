package app.user;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public interface UserInfoUpdater {
    /**
     * Sends the new nickName. The result arrives through callBack.
     */
    void updateUserInfo(String nickName, HttpCallBack<BaseBean> callBack);
}
