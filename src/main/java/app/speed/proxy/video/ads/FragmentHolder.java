package app.speed.proxy.video.ads;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

/**
 * Holds the fragment so it can be passed around as one final reference.
 */
public final class FragmentHolder implements OnItemChildClickListener {
    public final ProxyVideoFragment fragment;

    public FragmentHolder(ProxyVideoFragment f) {
        fragment = f;
    }

    /**
     * Set as the list's item-child click listener; the row tap is not joined to the fragment yet.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }
}
