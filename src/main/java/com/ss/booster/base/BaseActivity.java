/*
 * Base screen setup: onCreate inflates getLayoutId(), binds the shared top bar views, applies an
 * ImmersionBar status-bar style, optionally registers with EventBus, then calls initView, initData
 * and initListener in that order. onResume restarts the stay timer and reports a page event once
 * per instance. onPause reports the span from that timer to now. OwnerBrowserActivity is left out
 * of both reports. Subclasses change behaviour by overriding isTitleBarImmersive and
 * isEventBusEnabled.
 */
package com.ss.booster.base;

import app.lifecycle.core.registry.ActivityRegistry;
import app.base.common.util.AppHelper;
import app.analytics.AnalyticsHelper;
import app.booster.core.mvp.BackClickListener;
import app.booster.core.mvp.ViewSetup;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.mk.booster.pro.R;

import com.gyf.immersionbar.ImmersionBar;
import com.zendevex.lib.vpn.constant.VpnConst;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.splash.SplashActivity;
import com.ss.booster.web.OwnerBrowserActivity;

import org.greenrobot.eventbus.ThreadMode;

import app.event.EventMessage;

/**
 * Base screen. The layout comes from getLayoutId(), the shared top bar is bound, ImmersionBar is
 * applied, and page and stay-time events are reported.
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewSetup {
    /**
     * Bound in onCreate from the shared top bar ids; setTopBar needs all three to be non-null, so
     * the layout must contain that bar.
     */
    public Toolbar toolbar;
    public TextView titleView;
    public ImageView iconView;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    public long lastBackTime;

    /**
     * Set to the class simple name in onCreate and sent as the page field of both analytics
     * events.
     */
    public String pageName = "";
    /**
     * Set on the first onResume, so MK_PAGE is sent once per instance even when the screen resumes
     * many times.
     */
    public boolean pageReported = false;
    public long pageStartTime = 0;
    /**
     * Reset on every onResume, so each MK_STAY_TIME event covers one resume-to-pause span.
     */
    public long stayStartTime = 0;
    /**
     * Read from the "INTENT_TO_FROM" extra and may be null; both reports send "" when it is null
     * or empty.
     */
    public String fromPage = "";

    public String extraInfo = "";

    /**
     * Needs onCreate to have bound the toolbar, titleView and iconView. The back listener is only
     * added when showBack is true and is never removed here.
     */
    public void setTopBar(final int resId, final boolean showBack) {
        // The title comes from a string resource, and the icon is hidden and its image cleared
        // with resource 0.
        String title = getResources().getText(resId).toString();
        titleView.setText(title);
        iconView.setVisibility(View.INVISIBLE);
        iconView.setImageResource(0);
        if (showBack) {
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        }
    }


    @Override
    public void onBackPressed() {
        // Last activity left: main pages ask for a second press within two seconds, others leave via the helper
        if (ActivityRegistry.getActivityList().size() == 1) {
            if ((this instanceof MainActivity) || (this instanceof SplashActivity)) {
                // Example: with lastBackTime 0, a press at time 10000 gives 10000 > 2000 and shows
                // the toast. A second press at 11500 gives 1500 and leaves.
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    lastBackTime = System.currentTimeMillis();
                    AnalyticsHelper.showToast(getString(VpnConst.isVpning ? R.string.str_confirm_back_desktop : R.string.str_confirm_exit_app));
                } else {
                    // While VpnConst.isVpning is true, the task is moved to the background instead
                    // of exiting the app.
                    if (VpnConst.isVpning) {
                        this.moveTaskToBack(true);
                    } else {
                        AppHelper.exitApp();
                    }
                }
            } else {
                // A secondary screen that is the last activity opens the main screen with no
                // animation, so back never closes the app from it.
                AnalyticsHelper.startMainActivity(this);
                finish();
                overridePendingTransition(0, 0);

            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId() supplies the layout resource. It must be set before the findViewById calls
        // below.
        setContentView(getLayoutId());

        pageName = (getClass().getSimpleName());
        // getStringExtra returns null when the extra is absent.
        fromPage = getIntent().getStringExtra("INTENT_TO_FROM");
        pageStartTime = System.currentTimeMillis();


        toolbar = findViewById(R.id.topBar_tl_root);
        titleView = findViewById(R.id.topBar_tv_title);
        iconView = findViewById(R.id.topBar_iv_icon);


        if (isTitleBarImmersive()) {
            ImmersionBar.with(this).titleBar(toolbar).init();
        } else {
            // An exact class comparison: a subclass of OwnerBrowserActivity takes this first
            // branch and gets the toolbar treated as a title bar.
            if (getClass() != OwnerBrowserActivity.class){
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).titleBar(toolbar).init();

            }else {
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

            }
        }

        if (isEventBusEnabled()) {
            // Registering before initView means any pending sticky event may reach
            // onReceiveStickyEvent before the views are set up.
            AnalyticsHelper.registerEventBus(this);
        }
        initView();
        initData();
        initListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must return the same value as in onCreate so registration and unregistration stay
        // paired.
        if (isEventBusEnabled()) {
            AnalyticsHelper.unregisterEventBus(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this instanceof OwnerBrowserActivity){
            return;
        }
        // Sends page, source, stay start and pause time, and extraInfo. stayStartTime is 0 only if
        // pause comes before any resume.
        AnalyticsHelper.reportEventWithExtra("MK_STAY_TIME", pageName, !TextUtils.isEmpty(fromPage) ? fromPage : "", String.valueOf(stayStartTime), String.valueOf(System.currentTimeMillis()), extraInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        stayStartTime = System.currentTimeMillis();
        if (pageReported) return;
        pageReported = true;
        if (this instanceof OwnerBrowserActivity){
            return;
        }
        AnalyticsHelper.reportEvent("MK_PAGE", pageName, !TextUtils.isEmpty(fromPage) ? fromPage : "", String.valueOf(pageStartTime), String.valueOf(System.currentTimeMillis()));
    }

    public boolean isTitleBarImmersive() {
        return false;
    }


    /**
     * With the default false, the two subscriber hooks below never receive events.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Both hooks are empty; subclasses that enable EventBus override them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage event) {

    }

}
