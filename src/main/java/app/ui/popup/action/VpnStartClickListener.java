/*
 * Click handler for the error dialog's action. It replaces the confirm and cancel buttons with a
 * spinning loading image and asks OwnerVpnManagerService to initialize. The service is reached
 * through the dialog's listener, which must be an ErrorDialogListener, and that listener's main
 * screen.
 */
package app.ui.popup.action;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.mk.booster.pro.R;

import com.ss.booster.service.OwnerVpnManagerService;
import com.ss.booster.ui.home.BaseMain;
import com.ss.booster.ui.popup.ErrorDialog;

import app.home.ErrorDialogListener;

public final class VpnStartClickListener implements View.OnClickListener {
    public final ErrorDialog dialog;

    public VpnStartClickListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final ErrorDialog dialog = this.dialog;
        dialog.confirmText.setVisibility(View.GONE);
        dialog.cancelText.setVisibility(View.GONE);
        ImageView loadingImage = dialog.loadingImage;
        // A linear interpolator keeps the rotation at constant speed.
        Animation animation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_proxy_apps_rotate);
        animation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(animation);
        dialog.loadingImage.setVisibility(View.VISIBLE);
        ErrorDialog.ErrorListener listener = dialog.listener;
        // With no listener, only the loading state is shown. Otherwise the service is started and
        // the main screen's initialized flag is cleared after the request.
        if (listener != null) {
            BaseMain main = ((ErrorDialogListener) listener).main;
            // 通知 VPN 服务状态码 5005
            Intent intent = new Intent(main, OwnerVpnManagerService.class);
            intent.putExtra("KEY_VPN_STATUS", OwnerVpnManagerService.CODE_INIT_SERVICE);
            main.startService(intent);
            main.initialized = false;
        }
    }
}
