/*
 * Toggles the super mode setting on click and refreshes the switch icon. If the VPN is running, it
 * also stops it and posts VpnRestartTask to the main handler 500 ms later.
 */
package app.ui.proxy.listeners;

import app.boost.prefs.BoosterPrefs;
import app.vpn2.VpnRestartTask;
import app.vpn2.VpnController;
import app.analytics.AnalyticsHelper;
import app.ui.activity.ContextHolder;
import app.ui.activity.MainHandler;

import android.view.View;

import com.zendevex.lib.vpn.constant.VpnConst;
import com.ss.booster.ui.proxy.ProxyFragment;

import java.util.Objects;

/**
 * 超级加速模式开关点击监听
 */
public final class SuperModeClickListener implements View.OnClickListener {

    public final ProxyFragment fragment;

    public SuperModeClickListener(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProxyFragment proxyFragment = fragment;
        Objects.requireNonNull(proxyFragment);
        // A fast repeat click does nothing and leaves the setting unchanged.
        if (!AnalyticsHelper.isFastClick()) {
            // The new value is the opposite of the current one, so true is saved as false and
            // false as true.
            boolean enabled = !BoosterPrefs.getInstance().isSuperModeEnabled();
            Objects.requireNonNull(BoosterPrefs.getInstance());
            // The setting is stored before updateSwitchIcon runs and before any VPN stop or
            // restart.
            BoosterPrefs.kv.putBoolean("SP_SUPER_MODE_SWITCH", enabled);
            proxyFragment.updateSwitchIcon();
            // VPN运行中时断开，500ms后执行重连任务
            if (VpnConst.isVpning) {
                VpnController.stopVpn(ContextHolder.getContext());
                MainHandler.HANDLER.postDelayed(VpnRestartTask.INSTANCE, 500L);
            }
        }
    }
}
