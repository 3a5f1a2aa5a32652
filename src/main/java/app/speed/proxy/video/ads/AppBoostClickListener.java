package app.speed.proxy.video.ads;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import cn.mk.booster.pro.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;
import com.zendevex.lib.vpn.constant.VpnConst;

import app.boost.prefs.BoosterPrefs;
import app.state.AppState;
import app.ui.popup.action.DialogManager;

/**
 * The App boost list's boost button on a row.
 */
public final class AppBoostClickListener implements OnItemChildClickListener {
    public final ProxyVideoFragment fragment;

    public AppBoostClickListener(ProxyVideoFragment f) {
        fragment = f;
    }

    /**
     * A row's boost button: while global boost runs the user first confirms stopping it
     * (SpeedUploadCallback), else the app at the position is toggled.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (VpnConst.isVpning && AppState.selectedRegion.equals("1")) {
            DialogManager.getInstance().showChooseDialog(fragment.activity, fragment.getString(R.string.str_common_tip),
                    fragment.getString(R.string.str_stop_global_to_app), new SpeedUploadCallback(fragment, position));
            return;
        }
        // The first app opens an app-mode session: its start is stamped and reported, as
        // SpeedUploadCallback does when it follows a global session.
        if (AppState.appTimeSelections.isEmpty()) {
            AppState.cacheTimestamp = SystemClock.elapsedRealtime();
            ApiHelper.uploadSpeedState("2", BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1, -1L);
        }
        fragment.toggleAppAt(position);
    }
}
