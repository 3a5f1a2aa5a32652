/*
 * Click handler that hides the fragment's discount layout and its top image.
 */
package app.ui.proxy.listeners;

import android.view.View;

import com.ss.booster.ui.proxy.ProxyFragment;

/**
 * 隐藏Views点击监听
 */
public final class HideViewsClickListener implements View.OnClickListener {

    public final ProxyFragment fragment;

    public HideViewsClickListener(ProxyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        ProxyFragment proxyFragment = fragment;
        // Both views are hidden but keep their layout space.
        proxyFragment.llDiscount.setVisibility(View.INVISIBLE);
        // Nothing in this class shows them again, so every tap leaves both hidden.
        proxyFragment.ivDiscountTop.setVisibility(View.INVISIBLE);
    }
}
