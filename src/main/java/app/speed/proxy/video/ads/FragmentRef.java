package app.speed.proxy.video.ads;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

/**
 * Plain final wrapper around the fragment; the reference never changes after construction.
 */
public final class FragmentRef implements OnItemChildLongClickListener {
    public final ProxyVideoFragment fragment;

    public FragmentRef(ProxyVideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set as the list's item-child long-click listener; the long press is not joined to the
     * fragment yet, so it is left unconsumed.
     */
    @Override
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        return false;
    }
}
