/*
 * Result handler for the package-install upload in UploadPkgTask; it only writes to the log: error
 * text through TextFormatter.format at error level, and the success bean by string concatenation
 * at info level.
 */
package app.home;

import app.text.format.TextFormatter;
import app.ui.activity.Logger;

import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;

public class PkgUploadCallback extends HttpCallBack<BaseBean> {
    public PkgUploadCallback(ApiHost apiHost) {
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onError(String str) {
        Logger.error(TextFormatter.format("上报包名信息失败：", str));
    }

    @Override // com.ss.booster.http.HttpCallBack
    public void onSuccess(BaseBean baseBean) {
        Logger.info("上报包名信息成功：" + baseBean);
    }
}
