/*
 * Callback for an area-info request: on success it stores the bean as JSON under SP_CUR_AREA_INFO
 * in the shared key-value store, and on error it only logs.
 */
package app.home;

import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;
import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.AreaInfoBean;

import java.util.Objects;

import app.boost.prefs.BoosterPrefs;

public class AreaInfoCallBack extends HttpCallBack<AreaInfoBean> {

    /**
     * The owner argument is not kept.
     */
    public AreaInfoCallBack(ApiHost owner) {
    }

    @Override
    public void onSuccess(AreaInfoBean bean) {
        Logger.info("获取地区信息成功: " + bean.toString());
        Objects.requireNonNull(BoosterPrefs.getInstance());
        BoosterPrefs.kv.putString("SP_CUR_AREA_INFO", AppStateUtils.toJson(bean));
    }

    @Override
    public void onError(String errMsg) {
        Logger.error("获取地区信息失败: " + errMsg);
    }

}
