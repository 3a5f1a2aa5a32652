/*
 * Implements both mine requests by delegating to ApiHelper. The banner request always passes the
 * fixed argument 126, while the config request forwards only the callback.
 */
package app.mine.api;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.MineListBean;

public class MineApiImpl implements MineApi {
    @Override
    public void getBanners(HttpCallBack<BannerListBean> httpCallBack) {
        ApiHelper.getBannerConfig(126, httpCallBack);
    }

    @Override
    public void getMineConfig(HttpCallBack<MineListBean> httpCallBack) {
        ApiHelper.getMineConfig(httpCallBack);
    }
}
