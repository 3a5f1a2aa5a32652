/*
 * Home-screen model: each MainApi method forwards its arguments and callback to the ApiHelper
 * static method of the same name. The class holds no state and adds no logic; request building and
 * result delivery stay in ApiHelper.
 */
package app.home;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.BaseBean;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.AreaInfoBean;
import com.ss.booster.model.BaseConfigBean;
import com.ss.booster.model.CustomerEventBean;
import com.ss.booster.model.DiscountNoteBean;
import com.ss.booster.model.EvaluateBean;
import com.ss.booster.model.MainModuleBean;
import com.ss.booster.model.PkgInstallBean;
import com.ss.booster.model.ShareInfoBean;
import com.ss.booster.model.UpdateBean;
import com.ss.booster.model.UserInfoBean;

import java.util.List;

public class MainApiImpl implements MainApi {
    @Override
    public void canScore(HttpCallBack<EvaluateBean> httpCallBack) {
        // VpnPrepareTask reaches this once VpnService.prepare returns null, and the EvaluateBean
        // answer goes to its EvaluateQueryCallBack.
        ApiHelper.canScore(httpCallBack);
    }

    @Override
    public void getDiscountInfo(HttpCallBack<DiscountNoteBean> httpCallBack) {
        ApiHelper.getDiscountInfo(httpCallBack);
    }

    @Override
    public void getBaseConfig(HttpCallBack<BaseConfigBean> httpCallBack) {
        ApiHelper.getBaseConfig(httpCallBack);
    }

    @Override
    public void getMainTabConfig(HttpCallBack<MainModuleBean> httpCallBack) {
        ApiHelper.getMainTabConfig(httpCallBack);
    }

    @Override
    public void getAreaInfo(HttpCallBack<AreaInfoBean> httpCallBack) {
        ApiHelper.getAreaInfo(httpCallBack);
    }

    @Override
    public void getUserInfo(HttpCallBack<UserInfoBean> httpCallBack) {
        ApiHelper.getUserInfo(httpCallBack);
    }

    @Override
    public void upLoadShareInfo(long shareId, HttpCallBack<ShareInfoBean> httpCallBack) {
        // shareId is forwarded as a long with no range check.
        ApiHelper.upLoadShareInfo(shareId, httpCallBack);
    }

    @Override
    public void uploadEvent(boolean isNewUser, HttpCallBack<CustomerEventBean> httpCallBack) {
        ApiHelper.uploadEvent(isNewUser, httpCallBack);
    }

    @Override
    public void uploadPkgInstall(List<PkgInstallBean> list, HttpCallBack<BaseBean> httpCallBack) {
        // The list built by UploadPkgTask is passed on as it is; an empty list is not filtered out
        // here.
        ApiHelper.uploadPkgInstall(list, httpCallBack);
    }

    @Override
    public void getUpdateInfo(HttpCallBack<UpdateBean> httpCallBack) {
        // Called by QueryConfigTask, whose UpdateCheckCallBack receives the UpdateBean.
        ApiHelper.getUpdateInfo(httpCallBack);
    }

    @Override
    public void uploadSign(String sign, HttpCallBack<BaseBean> httpCallBack) {
        // UploadPkgTask calls this only while SP_UPLOAD_SIGN reads false, and SignUploadCallBack
        // gets the response.
        ApiHelper.uploadSign(sign, httpCallBack);
    }
}
