/*
 * Error popup with a title, content, confirm and cancel buttons, and a rotating loading image.
 * showButtons() switches between the button state and the spinning state. Taps outside the popup
 * and the Back key don't close it, so only the buttons can. Confirm is handled by a
 * VpnStartClickListener built with this dialog, and cancel by the shared ErrorDialogClickListener
 * instance.
 */
package com.ss.booster.ui.popup;

import app.ui.popup.action.ErrorDialogClickListener;
import app.ui.popup.action.VpnStartClickListener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseDialog;

/**
 * <ul>
 * <li> 加速错误前端提醒 </li>
 * </ul>
 */
public class ErrorDialog extends BaseDialog {

    public TextView titleText;
    public TextView contentText;
    public TextView confirmText;
    public TextView cancelText;

    public static final int NONE = 0x0;

    public ImageView loadingImage;

    public ErrorDialog.ErrorListener listener;

    public ErrorDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_network_error;
    }

    @Override
    public void initData() {

    }

    /**
     * Call only after initView(). Passing true shows both buttons, hides the image and stops its
     * animation. Passing false hides the buttons, shows the image and starts the rotation.
     */
    public void showButtons(boolean shown) {
        confirmText.setVisibility(shown ? View.VISIBLE : View.GONE);
        cancelText.setVisibility(shown ? View.VISIBLE : View.GONE);
        loadingImage.setVisibility(shown ? View.GONE : View.VISIBLE);
        if (shown) {
            loadingImage.clearAnimation();
        } else {
            Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_proxy_apps_rotate);
            // The linear interpolator gives the loaded rotation a constant speed with no easing.
            LinearInterpolator interpolator = new LinearInterpolator();
            operatingAnim.setInterpolator(interpolator);
            loadingImage.startAnimation(operatingAnim);
        }
    }

    @Override
    public void initView() {
        // Both outside-touch settings are turned off, so a tap outside the popup neither closes it
        // nor passes through.
        setOutSideDismiss(false);
        setOutSideTouchable(false);
        titleText = findViewById(R.id.error_tv_title);
        contentText = findViewById(R.id.error_tv_content);
        confirmText = findViewById(R.id.error_tv_confirm);
        cancelText = findViewById(R.id.error_tv_cancel);
        loadingImage = findViewById(R.id.error_iv_loading);
    }

    @Override
    public void initListener() {
        confirmText.setOnClickListener(new VpnStartClickListener(this));
        cancelText.setOnClickListener(ErrorDialogClickListener.INSTANCE);
    }

    public interface ErrorListener {


    }

    /**
     * 重写该方法的用意是 由于用户可能因为手机操作习惯点击手机上面的返回键
     * 我们重写这个方法，这样返回键就失效了
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returns true, consuming Back, while the popup is showing. When hidden it returns
            // false without calling super, so Back is never passed on to the base class here.
            return isShowing();
        }
        return super.onDispatchKeyEvent(event);
    }
}
