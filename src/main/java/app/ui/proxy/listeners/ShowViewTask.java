/*
 * Deferred task that shows the fragment's float list view.
 */
package app.ui.proxy.listeners;

import android.view.View;

import com.ss.booster.ui.proxy.ProxyFragment;

/**
 * Fragment可见时显示View的任务
 */
public final class ShowViewTask implements Runnable {

    public final ProxyFragment fragment;

    public ShowViewTask(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ProxyFragment proxyFragment = fragment;
        // If the fragment is no longer visible when the task runs, the list is left unchanged.
        if (proxyFragment.isVisible()) {
            proxyFragment.rvFloat.setVisibility(View.VISIBLE);
        }
    }
}
