/*
 * Click handler that opens the speed list web page from the fragment's context through
 * AnalyticsHelper.openWebPage, passing the page name.
 */
package app.ui.proxy.listeners;

import app.analytics.AnalyticsHelper;

import android.view.View;

import com.ss.booster.ui.proxy.ProxyFragment;

/**
 * 打开测速列表点击监听
 */
public final class SpeedListClickListener implements View.OnClickListener {

    public final ProxyFragment fragment;

    public SpeedListClickListener(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        ProxyFragment proxyFragment = fragment;
        // The page address is fixed, and the last argument is left empty.
        AnalyticsHelper.openWebPage(proxyFragment.getContext(), proxyFragment.pageName,
                "https://cdn.app.example/html/speed-list.html", "");
    }
}
