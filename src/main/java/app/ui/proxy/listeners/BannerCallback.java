/*
 * Forwards the banner configuration response to the ConfigFactory's view, which must implement
 * BannerFloatCallbackListener; a null body is passed on as an error.
 */
package app.ui.proxy.listeners;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.BannerListBean;

/**
 * Banner配置请求回调
 */
public class BannerCallback extends HttpCallBack<BannerListBean> {

    public final ConfigFactory factory;

    public BannerCallback(ConfigFactory factory) {
        this.factory = factory;
    }

    /**
     * The request's error text is dropped, and the view gets an empty message.
     */
    @Override
    public void onError(String msg) {
        ((BannerFloatCallbackListener) factory.view).onBannerError("");
    }

    @Override
    public void onSuccess(BannerListBean bannerBeans) {
        if (bannerBeans != null) {
            ((BannerFloatCallbackListener) factory.view).onBannerLoaded(bannerBeans);
        } else {
            ((BannerFloatCallbackListener) factory.view).onBannerError("");
        }
    }
}
