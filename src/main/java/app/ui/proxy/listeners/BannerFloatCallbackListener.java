/*
 * Declares the view callbacks that BannerCallback and FloatCallback call, with a loaded banner or
 * float list or with an error message.
 */
package app.ui.proxy.listeners;

import app.booster.core.mvp.BaseView;

import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.FloatListBean;

/**
 * Banner、Float回调接口
 */
public interface BannerFloatCallbackListener extends BaseView {

    void onBannerLoaded(BannerListBean object);

    void onBannerError(String msg);

    void onFloatLoaded(FloatListBean object);

    void onFloatError(String msg);

}
