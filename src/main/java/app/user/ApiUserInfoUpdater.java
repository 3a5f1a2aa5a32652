package app.user;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public class ApiUserInfoUpdater implements UserInfoUpdater {

    @Override
    public void updateUserInfo(String nickName, HttpCallBack<BaseBean> callBack) {
        // Delegates straight to ApiHelper, passing nickName and callBack unchanged.
        ApiHelper.updateUserInfo(nickName, callBack);
    }
}
