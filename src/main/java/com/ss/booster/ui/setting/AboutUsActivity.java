/*
 * Shows the app's about screen: a rounded logo, the formatted version name, the stored area IP,
 * and links to the description, policy and service pages. initData starts an update check through
 * the UpdatePresenter made in createPresenter. The result comes back through onUpdateLoaded or
 * onUpdateFailed, which set the tip icon and updateBean. The update row's click handler later
 * reads updateBean. Every tappable view shares onClick, and the logo and IP label also share one
 * tap counter that opens hidden screens.
 */
package com.ss.booster.ui.setting;

import app.base.common.util.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import app.analytics.AnalyticsHelper;
import app.booster.core.mvp.BasePresenter;
import app.boost.prefs.BoosterPrefs;
import app.ui.popup.action.DialogManager;
import app.update.UpdateApi;
import app.update.UpdateCallback;
import app.update.UpdateCallbackAdapter;
import app.update.UpdatePresenter;
import app.ui.widget.RoundedCornersTransformation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.model.AreaInfoBean;
import com.ss.booster.model.UpdateBean;
import com.ss.booster.ui.debug.DebugInfoActivity;
import com.ss.booster.ui.popup.AppMarkDialog;

import java.util.Objects;

/**
 * The presenter is created as an UpdatePresenter and initData casts it back to that type, so both
 * places must change together.
 */
public class AboutUsActivity extends BaseMvpActivity implements UpdateCallback, View.OnClickListener {
    /**
     * Taps on the logo and on the IP label both add to this one counter, so mixed taps count
     * together. It goes back to 0 only after a hidden screen opens.
     */
    public int clickCount;
    /**
     * Stays null until onUpdateLoaded runs. The update row treats null as meaning no newer version
     * and shows a toast instead of the dialog.
     */
    public UpdateBean updateBean;
    public TextView appVersionView;
    public TextView appDescView;
    public TextView appMarkView;
    public TextView appPolicyView;
    public TextView appServiceView;
    public ConstraintLayout updateLayout;
    public ImageView updateTipView;
    public ImageView logoView;
    public TextView ipInfoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_mine_about_us;
    }

    @Override
    public boolean isTitleBarImmersive() {
        return false;
    }

    @Override
    public void initView() {
        setTopBar(R.string.about_us_title, true);
        appVersionView = findViewById(R.id.about_tv_app_version);
        appMarkView = findViewById(R.id.about_tv_app_mark);
        appDescView = findViewById(R.id.about_tv_app_desc);
        appPolicyView = findViewById(R.id.about_tv_app_policy);
        appServiceView = findViewById(R.id.about_tv_app_service);
        updateLayout = findViewById(R.id.about_cl_app_update);
        updateTipView = findViewById(R.id.about_iv_update_tip);
        // Kept hidden until an update result arrives, so the tip does not show before the check
        // finishes or when it fails.
        updateTipView.setVisibility(View.GONE);
        logoView = findViewById(R.id.about_iv_app_logo);
        ipInfoView = findViewById(R.id.about_tv_ipinfo);
    }

    @Override
    public void initListener() {
        appMarkView.setOnClickListener(this);
        appDescView.setOnClickListener(this);
        appPolicyView.setOnClickListener(this);
        appServiceView.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        logoView.setOnClickListener(this);
        ipInfoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 加载圆角 logo
        RequestOptions options = new RequestOptions();
        // Downsampling with CENTER_OUTSIDE keeps the image at least as large as the target on both
        // sides, so the following center crop fills the view.
        options = options.set(DownsampleStrategy.OPTION, DownsampleStrategy.CENTER_OUTSIDE);
        // Center crop runs before the rounded-corner transform, so the corners are cut on the
        // already cropped bitmap. 18 is the radius argument passed to
        // RoundedCornersTransformation.
        options = options.transform(new CenterCrop(), new RoundedCornersTransformation(18));
        Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .apply(options)
                .into(logoView);
        String versionInfo = getResources().getString(R.string.about_tv_version);
        String version = AppHelper.getVersionName();
        // The string resource must hold one placeholder for the version name. For example, a
        // pattern "Version %s" with version "1.2.0" gives "Version 1.2.0".
        versionInfo = String.format(versionInfo, version);
        appVersionView.setText(versionInfo);
        // 检测更新
        UpdatePresenter provider = (UpdatePresenter) presenter;
        // The update request is sent only while the presenter reports its view as attached.
        // Otherwise no request is made, the tip stays hidden and updateBean stays null.
        if (provider.isViewAttached()) {
            ((UpdateApi) provider.getModel()).fetchUpdate(new UpdateCallbackAdapter(provider));
        }
        AreaInfoBean bean = BoosterPrefs.getInstance().getCurAreaInfo();
        // With no stored area info, the method returns early and the IP label keeps whatever text
        // the layout gives it.
        if (bean == null) {
            return;
        }
        String ip = bean.getIp();
        // A null or empty IP is shown as an empty string.
        ipInfoView.setText(TextUtils.isEmpty(ip)?"":ip);
    }

    @Override
    public BasePresenter createPresenter() {
        return new UpdatePresenter();
    }

    @Override
    public void onUpdateLoaded(UpdateBean bean) {
        // Keeping the bean lets a later tap on the update row open the update dialog with it.
        updateTipView.setVisibility(View.VISIBLE);
        this.updateBean = bean;
    }

    @Override
    public void onUpdateFailed(String msg) {
        // Only hides the tip and leaves updateBean as it is, so a bean from an earlier success
        // still opens the dialog.
        updateTipView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_cl_app_update:
                if (updateBean != null) {
                    DialogManager.getInstance().showUpdateDialog(this,updateBean);
                } else {
                    AnalyticsHelper.showToast(getString(R.string.str_app_best_version));
                }
                break;
            case R.id.about_tv_app_desc:
                AnalyticsHelper.openWebPage(this,pageName,"https://cdn.sample.example/html/introduce.html","");
                break;
            case R.id.about_tv_app_policy:
                AnalyticsHelper.openWebPage(this,pageName,"https://cdn.sample.example/mobile/policy.html","");
                break;
            case R.id.about_tv_app_service:
                AnalyticsHelper.openWebPage(this,pageName,"https://cdn.sample.example/mobile/service.html","");
                break;
            case R.id.about_tv_app_mark:
                // Throws NullPointerException if DialogManager has no instance. The rating dialog
                // itself is built directly with this activity.
                Objects.requireNonNull(DialogManager.getInstance());
                new AppMarkDialog(this).showPopupWindow();
                break;
            case R.id.about_iv_app_logo:
                clickCount++;
                // The hidden screen opens on the seventh counted tap. After six taps clickCount is
                // 6, the next tap makes it 7, which passes the check, and then the counter resets
                // to 0.
                if (clickCount > 6) {
                    Intent intent =  new Intent(this, DebugInfoActivity.class);
                    AppHelper.startActivity(intent);
                    clickCount = 0;
                }
                break;
            case R.id.about_tv_ipinfo:
                clickCount++;
                if (clickCount > 6) {
                    // Passes an empty page name, unlike the visible links, which pass pageName.
                    AnalyticsHelper.openWebPage(this,"","https://cdn.sample.example/html/dev.html","");
                    clickCount = 0;
                }
                break;
            default:break;
        }
    }
}
