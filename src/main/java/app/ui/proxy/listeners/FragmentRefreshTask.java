package app.ui.proxy.listeners;

import com.ss.booster.service.OwnerTimeService;
import com.ss.booster.ui.proxy.ProxyFragment;

/**
 * Fragment更新任务
 */
public final class FragmentRefreshTask implements Runnable {

    public final ProxyFragment fragment;

    public FragmentRefreshTask(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Updates the fragment's VIP info (updateVipInfo) on whatever thread posts this task; the
        // UI work inside assumes the main thread.
        ProxyFragment proxyFragment = fragment;
        proxyFragment.updateVipInfo(proxyFragment.userInfo, OwnerTimeService.sTime);
    }
}
