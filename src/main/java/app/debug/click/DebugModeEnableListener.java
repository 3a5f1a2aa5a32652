/*
 * Click handler that stores a new ConfigInfoBean with debug mode set, as JSON under
 * SP_DEBUG_CONFIG in BoosterPrefs.kv, shows a toast, then posts RebootTask to the main handler to
 * run three seconds later.
 */
package app.debug.click;

import app.boost.prefs.BoosterPrefs;
import app.ui.activity.AppStateUtils;
import app.ui.activity.AppThreads;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ss.booster.model.ConfigInfoBean;

import java.util.Objects;

public final class DebugModeEnableListener implements View.OnClickListener {
    /**
     * One shared instance; the listener has no fields, so a single object can serve every view it
     * is set on.
     */
    public static final DebugModeEnableListener instance = new DebugModeEnableListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ConfigInfoBean configInfoBean = new ConfigInfoBean();
        configInfoBean.setDebugMode(true);
        ToastUtils.showShort("调试模式开启成功，3S后设备将进行重启");
        Objects.requireNonNull(BoosterPrefs.getInstance());
        BoosterPrefs.kv.put("SP_DEBUG_CONFIG", AppStateUtils.toJson(configInfoBean));
        // Restart after the toast has been shown
        AppThreads.mainHandler.postDelayed(RebootTask.instance, 3000L);
    }
}
