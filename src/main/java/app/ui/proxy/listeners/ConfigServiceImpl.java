/*
 * Implements ConfigService by passing each callback straight to the matching ApiHelper request.
 */
package app.ui.proxy.listeners;

import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.FloatListBean;

/**
 * Banner与悬浮配置请求实现
 */
public class ConfigServiceImpl implements ConfigService {

    @Override
    public void loadBannerConfig(HttpCallBack<BannerListBean> mCallback) {
        // The banner request passes a fixed argument of 124 to ApiHelper, while the float request
        // passes only the callback.
        ApiHelper.getBannerConfig(124, mCallback);
    }

    @Override
    public void loadFloatConfig(HttpCallBack<FloatListBean> mCallback) {
        ApiHelper.getFloatConfig(mCallback);
    }
}
