/*
 * Calls the fragment's openManageApps on every click, just as FragmentClickListener does.
 */
package app.speed.proxy.video.ads;

import android.view.View;

import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

public final class FragmentTapListener implements View.OnClickListener {
    public final ProxyVideoFragment fragment;

    public FragmentTapListener(ProxyVideoFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        fragment.openManageApps();
    }
}
