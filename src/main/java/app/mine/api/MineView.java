/*
 * Declares how the mine page shows a banner list or an error message.
 */
package app.mine.api;

import app.booster.core.mvp.BaseView;

import com.ss.booster.model.BannerListBean;

public interface MineView extends BaseView {
    void showBanners(BannerListBean bannerListBean);

    void showError(String str);
}
