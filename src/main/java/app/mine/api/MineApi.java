/*
 * Declares the two requests behind the mine page, banners and the mine config, each answered
 * through its callback.
 */
package app.mine.api;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.MineListBean;

public interface MineApi {
    void getBanners(HttpCallBack<BannerListBean> httpCallBack);

    void getMineConfig(HttpCallBack<MineListBean> httpCallBack);
}
