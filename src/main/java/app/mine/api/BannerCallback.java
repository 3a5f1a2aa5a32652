/*
 * Passes a banner list to the MineView held by the presenter. It shows an error with an empty
 * message when the request fails or succeeds with a null list.
 */
package app.mine.api;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.BannerListBean;

public class BannerCallback extends HttpCallBack<BannerListBean> {
    public final MineApiFactory presenter;

    public BannerCallback(MineApiFactory mineApiFactory) {
        this.presenter = mineApiFactory;
    }

    @Override
    public void onSuccess(BannerListBean bannerListBean) {
        if (bannerListBean != null) {
            ((MineView) this.presenter.view).showBanners(bannerListBean);
        } else {
            ((MineView) this.presenter.view).showError("");
        }
    }

    @Override
    public void onError(String str) {
        ((MineView) this.presenter.view).showError("");
    }
}
