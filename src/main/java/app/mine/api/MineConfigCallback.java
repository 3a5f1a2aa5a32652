/*
 * Stores a successful mine config response in BoosterPrefs under SP_MINE_CONFIG as JSON. On
 * failure it only logs the error message behind a fixed prefix, leaving any earlier stored config
 * in place.
 */
package app.mine.api;

import app.text.format.TextFormatter;
import app.ui.activity.AppStateUtils;
import app.ui.activity.Logger;
import app.boost.prefs.BoosterPrefs;

import com.ss.booster.http.HttpCallBack;
import com.ss.booster.model.MineListBean;

import java.util.Objects;

public class MineConfigCallback extends HttpCallBack<MineListBean> {
    public MineConfigCallback(MineApiFactory mineApiFactory) {
    }

    @Override
    public void onSuccess(MineListBean mineListBean) {
        // Throws NullPointerException when getInstance returns null, so nothing is written in that
        // case.
        Objects.requireNonNull(BoosterPrefs.getInstance());
        // Cache the config as JSON for later use
        BoosterPrefs.kv.putString("SP_MINE_CONFIG", AppStateUtils.toJson(mineListBean));
    }

    @Override
    public void onError(String str) {
        Logger.log(TextFormatter.concat("[获取我的配置失败]", str));
    }
}
