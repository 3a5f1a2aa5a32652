package app.speed.proxy.video.ads;

import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

/**
 * Plain final wrapper around the fragment; the reference never changes after construction.
 */
public final class FragmentRef {
    public final ProxyVideoFragment fragment;

    public FragmentRef(ProxyVideoFragment fragment) {
        this.fragment = fragment;
    }
}
