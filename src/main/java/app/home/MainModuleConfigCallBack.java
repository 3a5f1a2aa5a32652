/*
 * Saves the remote bottom-tab configuration as JSON under SP_TAB_CONFIG in the key-value store; a
 * failed request only logs and leaves any earlier value in place.
 */
package app.home;

import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.MainModuleBean;

import java.util.Objects;

import app.boost.prefs.BoosterPrefs;

public class MainModuleConfigCallBack extends HttpCallBack<MainModuleBean> {

    public MainModuleConfigCallBack(ApiHost owner) {
    }

    @Override
    public void onSuccess(MainModuleBean bean) {
        Logger.info("获取远端底部配置成功: " + bean.toString());
        // requireNonNull throws NullPointerException here if getInstance returns null, before kv
        // is touched.
        Objects.requireNonNull(BoosterPrefs.getInstance());
        BoosterPrefs.kv.putString("SP_TAB_CONFIG", AppStateUtils.toJson(bean));
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("获取远端底部配置失败: " + errMsg);
    }

}
