/*
 * Forwards the float configuration response to the ConfigFactory's view, cast to
 * BannerFloatCallbackListener, with a null body treated as an error.
 */
package app.ui.proxy.listeners;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.FloatListBean;

/**
 * 悬浮配置请求回调
 */
public class FloatCallback extends HttpCallBack<FloatListBean> {

    public final ConfigFactory factory;

    public FloatCallback(ConfigFactory factory) {
        this.factory = factory;
    }

    /**
     * Unlike BannerCallback, this passes the request's error message on to the view.
     */
    @Override
    public void onError(String msg) {
        ((BannerFloatCallbackListener) factory.view).onFloatError(msg);
    }

    @Override
    public void onSuccess(FloatListBean floatBeans) {
        if (floatBeans != null) {
            ((BannerFloatCallbackListener) factory.view).onFloatLoaded(floatBeans);
        } else {
            ((BannerFloatCallbackListener) factory.view).onFloatError("");
        }
    }
}
