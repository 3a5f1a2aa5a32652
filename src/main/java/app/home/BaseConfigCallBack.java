/*
 * Handles the global base-config response: it saves the pay URL to the key-value store, then
 * starts one GET per listed H5 URL, each answered by a CacheHtmlCallBack that writes the page into
 * the owner's cache directory.
 */
package app.home;

import android.content.Context;

import app.ui.activity.Logger;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.BaseConfigBean;

import java.util.Objects;

import app.boost.prefs.BoosterPrefs;

public class BaseConfigCallBack extends HttpCallBack<BaseConfigBean> {
    public final ApiHost owner;

    public BaseConfigCallBack(ApiHost owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseConfigBean bean) {
        Logger.info("获取全局的基础配置成功: " + bean.toString());
        String payUrl = bean.getPayUrl();
        Objects.requireNonNull(BoosterPrefs.getInstance());
        BoosterPrefs.kv.putString("SP_PAY_URL", payUrl);
        Context context = owner.getContext();
        // An empty URL list starts no downloads.
        for (String url : bean.getH5Urls()) {
            ApiHelper.get(url, new CacheHtmlCallBack(owner, context, url));
        }
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("获取配置信息失败：" + errMsg);
    }

}
