/*
 * Model contract for the home screen's server calls. They fetch configuration, user, update and
 * rating data, and upload share, event, package and sign information. Each method returns nothing
 * and delivers its typed result through the HttpCallBack passed in.
 */
package app.home;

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

public interface MainApi {
    void canScore(HttpCallBack<EvaluateBean> httpCallBack);

    void getDiscountInfo(HttpCallBack<DiscountNoteBean> httpCallBack);

    void getBaseConfig(HttpCallBack<BaseConfigBean> httpCallBack);

    void getMainTabConfig(HttpCallBack<MainModuleBean> httpCallBack);

    void getAreaInfo(HttpCallBack<AreaInfoBean> httpCallBack);

    void getUserInfo(HttpCallBack<UserInfoBean> httpCallBack);

    void upLoadShareInfo(long shareId, HttpCallBack<ShareInfoBean> httpCallBack);

    void uploadEvent(boolean isNewUser, HttpCallBack<CustomerEventBean> httpCallBack);

    /**
     * UploadPkgTask calls this with the install states from AnalyticsHelper.checkInstalled.
     */
    void uploadPkgInstall(List<PkgInstallBean> list, HttpCallBack<BaseBean> httpCallBack);

    /**
     * QueryConfigTask calls this only while the presenter's view is attached.
     */
    void getUpdateInfo(HttpCallBack<UpdateBean> httpCallBack);

    void uploadSign(String sign, HttpCallBack<BaseBean> httpCallBack);
}
