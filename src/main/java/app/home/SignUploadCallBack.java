/*
 * Records a successful signature upload by setting the SP_UPLOAD_SIGN flag to true in the
 * key-value store; on failure it logs, and the flag stays as it was.
 */
package app.home;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

import java.util.Objects;

import app.ui.activity.Logger;
import app.boost.prefs.BoosterPrefs;

public class SignUploadCallBack extends HttpCallBack<BaseBean> {

    public SignUploadCallBack(ApiHost owner) {
    }

    @Override
    public void onSuccess(BaseBean result) {
        Logger.info("上报签名信息成功");
        Objects.requireNonNull(BoosterPrefs.getInstance());
        BoosterPrefs.kv.putBoolean("SP_UPLOAD_SIGN", true);
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("上报签名信息失败: " + errMsg);
    }
}
