package app.speed.proxy.video.ads;

import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

/**
 * Holds the fragment so it can be passed around as one final reference.
 */
public final class FragmentHolder {
    public final ProxyVideoFragment fragment;

    public FragmentHolder(ProxyVideoFragment f) {
        fragment = f;
    }
}
