package app.mine.api;

import app.booster.core.mvp.PrefStore;

import com.ss.booster.model.BannerListBean;

/**
 * BannerCallback passes an empty string to showError in both of its failure cases.
 */
public interface MineView extends PrefStore {
    void showBanners(BannerListBean bannerListBean);

    void showError(String str);
}
