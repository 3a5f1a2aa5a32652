package app.ui.proxy.listeners;

import app.booster.core.vpn.config.VpnConfig;
import app.booster.core.vpn.control.ReconnectTask;
import app.booster.core.vpn.control.VpnManager;
import app.common.support.utils.helper.AnalyticsHelper;
import app.framework.base.context.ContextHolder;
import app.thread.util.handler.MainHandler;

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
        // Fails fast if the listener holds a null fragment.
        Objects.requireNonNull(proxyFragment);
        if (!AnalyticsHelper.isFastClick()) {
            // Flips the current stored setting: true becomes false, and false becomes true.
            boolean enabled = !VpnConfig.getInstance().isSuperModeEnabled();
            Objects.requireNonNull(VpnConfig.getInstance());
            // The new value is saved before the UI refresh so the refresh can read it.
            VpnConfig.preferences.putBoolean("SP_SUPER_MODE_SWITCH", enabled);
            proxyFragment.refreshSuperMode();
            // VPN运行中时断开，500ms后执行重连任务
            if (VpnConst.isVpning) {
                VpnManager.disconnect(ContextHolder.getContext());
                ReconnectTask task = ReconnectTask.INSTANCE;
                // The reconnect runs 500 ms later on the main handler instead of at once.
                MainHandler.HANDLER.postDelayed(task, 500L);
            }
        }
    }
}
