/*
 * Binds one app row of view type 0 in the speed list, showing its name, an icon and a state
 * derived from speedStatus. The status decides which of the progress circle, lightning icon,
 * Lottie animation and tip text are shown, along with the state label, colour and background. The
 * icon comes from the app list manager's cache, then from the installed package. Failing both,
 * loadAppIcon uses the bean's icon URL or drawable.
 */
package app.ui.speed.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.mk.booster.pro.R;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ss.booster.model.SpeedAppInfoBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.bumptech.glide.Glide;
import app.analytics.AnalyticsHelper;
import app.base.common.util.AppHelper;
import app.boost.prefs.BoosterPrefs;

import app.applist.AppListManager;
import app.ui.activity.ContextHolder;

public class SpeedAppProvider extends BaseItemProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_proxy_application;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        SpeedAppInfoBean speedAppInfoBean = (SpeedAppInfoBean) data;
        helper.setText(R.id.speed_tv_app_name, speedAppInfoBean.getAppName());
        int speedStatus = speedAppInfoBean.getSpeedStatus();
        boolean isConnecting = false;
        boolean isConnected = false;
        ConstraintLayout constraintLayout = helper.getView(R.id.speed_cl_root);
        TextView tvAppState = helper.getView(R.id.speed_tv_app_state);
        TextView tvAppTip = helper.getView(R.id.speed_tv_app_tip);
        ImageView ivCircle = helper.getView(R.id.speed_iv_circle);
        ImageView lightingIcon = helper.getView(R.id.speed_iv_lighting);
        LottieAnimationView lavSpeed = helper.getView(R.id.speed_lav_state);
        // Status 2 counts as connected and 1 as connecting; any other value leaves both false, and
        // the row shows the idle state with the lightning icon and the speed label.
        if (speedStatus == 2) {
            isConnected = true;
        }
        if (speedStatus == 1) {
            isConnecting = true;
        }
        lavSpeed.setAnimation("lottie/lottie_proxy_app_speeding.json");
        lavSpeed.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        // The tip text is visible only while connected, and its wording changes when super mode is
        // enabled in the booster preferences.
        tvAppTip.setText(BoosterPrefs.getInstance().isSuperModeEnabled() ? getContext().getText(R.string.str_celerating_super) : getContext().getText(R.string.str_celerating));
        tvAppTip.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        lightingIcon.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        ivCircle.setVisibility(isConnecting ? View.VISIBLE : View.GONE);
        tvAppState.setVisibility(isConnecting ? View.GONE : View.VISIBLE);
        tvAppState.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), isConnected ? R.color.color_FAD77A : R.color.color_444444));
        tvAppState.setText(isConnected ? R.string.str_stop_name : R.string.str_speed_name);
        constraintLayout.setBackgroundResource(isConnected ? R.drawable.bg_state : R.drawable.bg_state_solid);
        // The rotation runs only while connecting; clearing it otherwise stops a recycled view
        // from spinning on after its status changes.
        if (isConnecting) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_proxy_apps_rotate);
            animation.setInterpolator(new LinearInterpolator());
            ivCircle.startAnimation(animation);
        } else {
            ivCircle.clearAnimation();
        }
        String packageName = speedAppInfoBean.getPackageName();
        // With no package name there is nothing to look up, so the icon comes straight from the
        // bean's URL or drawable.
        if(TextUtils.isEmpty(speedAppInfoBean.getPackageName())){
            this.loadAppIcon(helper,speedAppInfoBean);
        }else{
            AppListManager appListManager = AppListManager.getInstance();
            Drawable icon;
            // The cache is read while holding the manager's lock, so the lookup is serialised with
            // other code that synchronises on the same instance.
            synchronized (appListManager) {
                icon = appListManager.iconCache.get(packageName);
            }
            Drawable targetIcon = icon != null ? icon : AppHelper.getAppIcon(speedAppInfoBean.getPackageName());
            if (targetIcon != null) {
                helper.setImageDrawable(R.id.speed_iv_app_icon,targetIcon);
            } else {
                this.loadAppIcon(helper, speedAppInfoBean);
            }
        }
    }

    /**
     * Clearing the view first cancels any image request Glide still holds for it, so a late load
     * for an earlier item cannot replace this one. An empty icon URL falls back to the bean's own
     * drawable.
     */
    public final void loadAppIcon(BaseViewHolder helper, SpeedAppInfoBean speedAppInfoBean){
        ImageView imageView = helper.getView(R.id.speed_iv_app_icon);
        Glide.with(getContext()).clear(imageView);
        if (TextUtils.isEmpty(speedAppInfoBean.getIconUrl())) {
            helper.setImageDrawable(R.id.speed_iv_app_icon,speedAppInfoBean.getAppIcon());
        } else {
            AnalyticsHelper.loadImage(getContext(), speedAppInfoBean.getIconUrl(), imageView, 0, 0);
        }
    }
}
