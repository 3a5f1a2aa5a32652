package app.user;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public class ApiUserInfoUpdater implements UserInfoUpdater {

    @Override
    public void updateUserInfo(String mac, HttpCallBack<BaseBean> callBack) {
        // Delegates straight to ApiHelper, passing mac and callBack unchanged.
        ApiHelper.updateUserInfo(mac, callBack);
    }
}
