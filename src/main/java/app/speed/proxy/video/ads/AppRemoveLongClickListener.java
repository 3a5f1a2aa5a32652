package app.speed.proxy.video.ads;

import android.view.View;

import androidx.annotation.NonNull;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;

import app.ui.popup.action.DialogManager;

/**
 * The App boost list's long press on a row, which offers to remove its app.
 */
public final class AppRemoveLongClickListener implements OnItemChildLongClickListener {
    public final ProxyVideoFragment fragment;

    public AppRemoveLongClickListener(ProxyVideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A long press on a row asks to remove its app; FragmentChooseCallback removes it on confirm.
     */
    @Override
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        DialogManager.getInstance().showChooseDialog(fragment.activity, fragment.getString(R.string.str_common_tip),
                fragment.getString(R.string.str_speed_app_proxy_remove), new FragmentChooseCallback(fragment, position));
        return true;
    }
}
