/*
 * Declares the banner and float configuration requests, each of which delivers its parsed list to
 * the given HttpCallBack.
 */
package app.ui.proxy.listeners;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.FloatListBean;

/**
 * Banner与悬浮配置请求接口
 */
public interface ConfigService {

    void loadBannerConfig(HttpCallBack<BannerListBean> mCallback);

    void loadFloatConfig(HttpCallBack<FloatListBean> mCallback);
}
