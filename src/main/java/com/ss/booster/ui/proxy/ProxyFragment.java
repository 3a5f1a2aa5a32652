/*
 * Drives the proxy home screen: a banner carousel, a floating menu, a VIP status strip, a discount
 * bar, the current-line row with its signal strength, and a two-page mode pager, and it also posts
 * the ongoing status notification. Banner and float configuration are requested through the
 * presenter only when the first 3044 event is handled, and most later updates arrive as event
 * codes in onReceiveEvent. Those handlers redraw parts of the screen from shared static state in
 * AppState, VpnConst, OwnerTimeService and NotificationHelper. The views looked up in initView
 * must exist before initListener, initData or any event handler touches them, and showNotification
 * rebuilds the custom notification on each traffic or disconnect event under one fixed id.
 */
package com.ss.booster.ui.proxy;

import app.text.format.TextFormatter;
import app.ui.activity.ContextHolder;
import app.ui.activity.MainHandler;
import app.ui.activity.Logger;
import app.analytics.AnalyticsHelper;
import com.bumptech.glide.Glide;
import app.base.common.util.AppHelper;
import app.booster.core.mvp.BasePresenter;
import app.vpn2.VpnController;
import app.boost.prefs.BoosterPrefs;
import app.event.EventMessage;
import app.state.AppState;
import app.booster.core.notification.NotificationHelper;
import app.booster.core.notification.NotificationIconLoader;
import app.ui.proxy.listeners.BannerCallback;
import app.ui.proxy.listeners.BannerClickListener;
import app.ui.proxy.listeners.ConfigFactory;
import app.ui.proxy.listeners.ConfigService;
import app.ui.proxy.listeners.BannerFloatCallbackListener;
import app.ui.proxy.listeners.FloatCallback;
import app.ui.proxy.listeners.FloatItemClickListener;
import app.ui.proxy.listeners.FragmentRefreshTask;
import app.ui.proxy.listeners.HideViewsClickListener;
import app.ui.proxy.listeners.ProxyPagerAdapter;
import app.ui.proxy.listeners.ScaleAnimatorListener;
import app.ui.proxy.listeners.ShowViewTask;
import app.ui.proxy.listeners.SpeedListClickListener;
import app.ui.proxy.listeners.SuperModeClickListener;
import app.ui.proxy.listeners.VipButtonClickListener;
import app.vpn2.VpnRestartTask;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.mk.booster.pro.R;

import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zendevex.lib.vpn.bean.CurAirLineBean;
import com.zendevex.lib.vpn.constant.VpnConst;
import com.ss.booster.base.BaseLazyFragment;
import com.ss.booster.model.BannerBean;
import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.FloatListBean;
import com.ss.booster.model.NotificationInfoBean;
import com.ss.booster.model.SelectAppTimeBean;
import com.ss.booster.model.TrialInfoBean;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.service.OwnerTimeService;
import com.ss.booster.ui.adapter.main.FloatMenuAdapter;
import com.ss.booster.ui.adapter.main.OwnBannerAdapter;
import com.ss.booster.ui.home.MainActivity;
import com.ss.booster.ui.proxy.fragment.ProxyGlobalFragment;
import com.ss.booster.ui.proxy.video.ProxyVideoFragment;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 代理模式Fragment
 */
public class ProxyFragment extends BaseLazyFragment
        implements BannerFloatCallbackListener {
    // 首次加载
    public boolean firstLoad = true;
    // 代理页Banner
    public Banner<BannerBean, OwnBannerAdapter> banner;
    /**
     * Holds only the banners that passed isUrlTypeValid; null or empty here means the carousel is
     * hidden, and the start and stop calls in initImmersionBar and onInvisible are skipped.
     */
    public List<BannerBean> banners;

    // 浮动菜单
    public RecyclerView rvFloat;
    /**
     * Stays null until a non-empty float config arrives, which is why the 3065 handler returns
     * early when it is null.
     */
    public FloatMenuAdapter floatMenuAdapter;

    // VIP
    // VIP状态
    public LoaderTextView tvVipState;
    // VIP详情
    public LoaderTextView tvVipDesc;
    // VIP操作
    public LoaderTextView tvVipAction;


    // 折扣信息
    public LinearLayout llDiscount;
    /**
     * Shown together with llDiscount when a discount note exists and made invisible otherwise; see
     * the 3067 handler.
     */
    public ImageView ivDiscountTop;
    public TextView tvDiscount;
    public ImageView ivDiscountClose;

    // 加速模式
    public ImageView ivSwitch;

    // 模式切换
    public ViewPager vpMode;
    /**
     * Its tabs are generated from vpMode by setupWithViewPager and then given custom views in
     * initView.
     */
    public TabLayout tlMode;

    // 标签数据
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Page order must match tabTitles and tabIcons: index 0 is the global page and index 1 the
     * per-app page.
     */
    public List<Fragment> fragments;
    /**
     * Indexed in step with fragments; initView uses tabTitles.length to decide how many tabs to
     * decorate.
     */
    public final int[] tabTitles = new int[]{
            R.string.str_proxy_global, R.string.str_proxy_apps};
    /**
     * These icons are tinted by selection state in updateTabStyle, so their own colors are
     * overridden.
     */
    public final int[] tabIcons = new int[]{
            R.drawable.icon_proxy_mode_global_normal, R.drawable.icon_proxy_mode_app_normal};
    // 默认展示标签
    public static final int DEFAULT_TAB = 0;
    // 页面状态，由监听任务读取
    public static int sState;

    // 用户信息
    public UserInfoBean userInfo;

    // 首次加载Service需要初始化的接口
    public boolean serviceNotInited = true;

    // 上传流量
    public int speedUp;
    // 下载流量
    public int speedDown;

    // 当前线路
    public LoaderImageView ivSignal;
    /**
     * Text, signal icon and container background are set together in refreshLineInfo from the
     * line's status code.
     */
    public LoaderTextView tvSignalStatus;
    public LoaderTextView tvCurLine;
    public LinearLayout llSignalContainer;
    public ConstraintLayout routeRoot;
    /**
     * Becomes visible when the first 3044 event is handled, and its text and background switch
     * between two styles in refreshLineInfo.
     */
    public TextView tvAction;

    /**
     * The presenter must be a ConfigFactory, because onReceiveEvent casts it to that type to load
     * the banner and float configs.
     */
    @Override
    public BasePresenter createPresenter() {
        return new ConfigFactory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_proxy_root;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Entries failing isUrlTypeValid are dropped before anything is shown. For example, three
     * adverts of which one has an invalid URL type leave two in banners and the carousel shows two
     * pages; if none survive, or the list is null, the banner view is hidden instead.
     */
    @Override
    public void onBannerLoaded(BannerListBean data) {
        List<BannerBean> list = data.getListAdverts();
        // 过滤不合法的banner信息
        if (list == null) {
            banners = null;
        } else {
            List<BannerBean> validBanners = new ArrayList<>();
            for (BannerBean item : list) {
                if (item.isUrlTypeValid()) {
                    validBanners.add(item);
                }
            }
            banners = validBanners;
        }

        if (banners == null || banners.size() == 0) {
            Logger.error("[获取代理页banner配置失败]");
            banner.setVisibility(View.GONE);
        } else {
            // A new adapter and indicator are built on each successful load, and
            // BannerClickListener is given this fragment.
            OwnBannerAdapter adapter = new OwnBannerAdapter(activity, banners);
            adapter.setOnBannerListener(new BannerClickListener(this));
            banner.setAdapter(adapter).setIndicator(new CircleIndicator(activity));
            Logger.info(TextFormatter.newBuilder("[获取代理页banner配置成功]")
                    .append(banners.size()).toString());
            // Analytics event 3063 is posted once per load that leaves at least one banner.
            AnalyticsHelper.post(new EventMessage<>(3063));
            banner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the data is cleared; the banner view keeps whatever visibility it had.
     */
    @Override
    public void onBannerError(String error) {
        banners = null;
        Logger.error(TextFormatter.withValue("[获取代理页banner配置失败]", error));
    }

    /**
     * Besides the status bar setup, refreshes the VIP strip from the latest user info and the
     * countdown in OwnerTimeService.sTime, and resumes the carousel that onInvisible pauses.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.color_0C223D)
                .statusBarView(R.id.proxy_view_status).init();

        // 刷新用户信息
        userInfo = VpnController.getUserInfo();
        updateVipInfo(userInfo, OwnerTimeService.sTime);
        // 刷新广告状态
        if (banner != null && banners != null && banners.size() > 0) {
            banner.start();
        }

        if (!firstLoad) {
            firstLoad = true;
        }
    }

    /**
     * Pauses the carousel while the page is hidden; skipped when banners is null or empty.
     */
    @Override
    public void onInvisible() {
        if (banner != null && banners != null && banners.size() > 0) {
            banner.stop();
        }
    }

    /**
     * The tab listener reacts only to changes, so the tab already selected is styled here;
     * getSelectedTabPosition returns -1 when no tab is selected, which the check skips.
     */
    @Override
    public void initData() {
        int curPlace = tlMode.getSelectedTabPosition();
        if (curPlace >= 0) {
            TabLayout.Tab tab = tlMode.getTabAt(curPlace);
            if (tab != null) {
                updateTabStyle(tab);
            }
        }

        // 更新加速模式图标
        updateSwitchIcon();
        // 刷新当前线路
        refreshLineInfo();
    }

    /**
     * A missing or empty item list hides the menu with INVISIBLE, which keeps its layout space.
     * Otherwise the items are bound through a vertical LinearLayoutManager and ShowViewTask is
     * posted to run one second later.
     */
    @Override
    public void onFloatLoaded(FloatListBean data) {
        if (data.getBarItems() == null || data.getBarItems().size() == 0) {
            rvFloat.setVisibility(View.INVISIBLE);
        } else {
            rvFloat.setLayoutManager(new LinearLayoutManager(activity));
            floatMenuAdapter = new FloatMenuAdapter(
                    R.layout.item_main_float, data.getBarItems());
            rvFloat.setAdapter(
                    floatMenuAdapter);
            rvFloat.postDelayed(new ShowViewTask(this), 1000L);
            // The item click listener is attached after the delayed task is posted but before it
            // runs.
            floatMenuAdapter.setOnItemClickListener(new FloatItemClickListener(this));
        }
    }

    /**
     * Only hides the menu; floatMenuAdapter keeps any value set by an earlier load.
     */
    @Override
    public void onFloatError(String error) {
        rvFloat.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up every view the other methods use, so it has to run before initListener, initData
     * and any event handler. The pager gets two child fragments in the same order as tabTitles and
     * tabIcons.
     */
    @Override
    public void initView() {
        rvFloat = rootView.findViewById(R.id.proxy_rv_float);
        tvVipState = rootView.findViewById(R.id.proxy_tv_vip_state);
        tvVipDesc = rootView.findViewById(R.id.proxy_tv_vip_desc);
        tvVipAction = rootView.findViewById(R.id.proxy_tv_vip_action);
        ivDiscountClose = rootView.findViewById(R.id.proxy_iv_discount_close);
        ivDiscountTop = rootView.findViewById(R.id.proxy_iv_discount_top);
        tvDiscount = rootView.findViewById(R.id.proxy_tv_discount);
        llDiscount = rootView.findViewById(R.id.proxy_ll_discount);
        banner = rootView.findViewById(R.id.proxy_banner);
        ivSwitch = rootView.findViewById(R.id.proxy_iv_switch);
        vpMode = rootView.findViewById(R.id.proxy_vp_mode);
        tlMode = rootView.findViewById(R.id.proxy_tl_mode);
        ivSignal = rootView.findViewById(R.id.proxy_iv_signal);
        tvSignalStatus = rootView.findViewById(R.id.proxy_tv_signal_status);
        tvCurLine = rootView.findViewById(R.id.proxy_tv_cur_line);
        llSignalContainer = rootView.findViewById(R.id.proxy_ll_signal_container);
        routeRoot = rootView.findViewById(R.id.proxy_route_root);
        tvAction = rootView.findViewById(R.id.proxy_tv_action);

        // 初始化ViewPager
        fragments = new ArrayList<>();
        fragments.add(new ProxyGlobalFragment());
        fragments.add(new ProxyVideoFragment());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to RESUMED;
        // the other page stops at STARTED.
        pagerAdapter = new ProxyPagerAdapter(this,
                getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // 设置适配器
        vpMode.setAdapter(pagerAdapter);
        vpMode.setCurrentItem(DEFAULT_TAB);
        // 管理TabLayout
        tlMode.setupWithViewPager(vpMode);
        // The loop stops at the first missing tab or custom view, leaving any later tabs with
        // default styling. Example: if only one tab exists, getTabAt(1) returns null and the loop
        // ends.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tlMode.getTabAt(i);
            if (tab == null) {
                break;
            }

            tab.setCustomView(R.layout.view_main_proxy_tab);
            if (tab.getCustomView() == null) {
                break;
            }

            // 非中文时设置Tab最小宽度
            if (!"zh".equals(ContextHolder.getLocale(ContextHolder.getAppContext()
                    .getResources().getConfiguration()).getLanguage())) {
                tab.view.setMinimumWidth(340);
            } else {
                tab.view.setMinimumWidth(0);
            }

            ((TextView) tab.getCustomView()
                    .findViewById(R.id.proxy_tv_tab)).setText(tabTitles[i]);
            ((ImageView) tab.getCustomView()
                    .findViewById(R.id.proxy_iv_icon)).setImageResource(tabIcons[i]);
        }
    }

    /**
     * Wires click handlers, each given this fragment, and tab changes. Selecting and unselecting
     * both call updateTabStyle, so the old tab shrinks and recolors while the new one grows.
     */
    @Override
    public void initListener() {
        // 加速模式
        ivSwitch.setOnClickListener(new SuperModeClickListener(this));
        // 关闭折扣栏
        ivDiscountClose.setOnClickListener(new HideViewsClickListener(this));
        // VIP Action
        tvVipAction.setOnClickListener(new VipButtonClickListener(this));
        // 模式切换
        tlMode.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab);
            }

            // Reselecting the current tab changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // 点击线路栏
        routeRoot.setOnClickListener(new SpeedListClickListener(this));
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        // Other sticky events go only to the base handler; just code 3044 is forwarded.
        super.onReceiveStickyEvent(event);
        // 3044 is posted sticky. A fragment made after the post gets it only here, in onCreate
        // before its views: it is handled once they are up (serviceNotInited keeps it to one run).
        if (event.code == 3044) {
            MainHandler.handler.post(() -> onReceiveEvent(event));
        }
    }

    /**
     * Dispatches on event.code. Each case touches views, so it relies on initView having run.
     */
    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        switch (event.code) {
            case 3044:
                // 收到初始化成功的消息
                Logger.info("收到Service初始化成功的消息");
                // One-time setup: both config loads, the VIP refresh, the VIP timer start and
                // showing tvAction happen only on the first 3044 handled.
                if (serviceNotInited) {
                    // Both loads go through the same presenter, and each is skipped when the
                    // presenter's view is detached.
                    ConfigFactory bannerPresenter = (ConfigFactory) presenter;
                    if (bannerPresenter.isViewAttached()) {
                        ((ConfigService) bannerPresenter.getModel())
                                .loadBannerConfig(new BannerCallback(bannerPresenter));
                    }
                    ConfigFactory floatPresenter = (ConfigFactory) presenter;
                    if (floatPresenter.isViewAttached()) {
                        ((ConfigService) floatPresenter.getModel())
                                .loadFloatConfig(new FloatCallback(floatPresenter));
                    }
                    // 更新VIP信息
                    userInfo = VpnController.getUserInfo();
                    updateVipInfo(userInfo, OwnerTimeService.sTime);
                    // 启动VIP计时器
                    VpnController.startVipTimer(activity);
                    // 刷新当前线路
                    refreshLineInfo();
                    // Cleared only after every step has run, so a later 3044, including one
                    // arriving through the sticky path, does not reload the configs.
                    serviceNotInited = false;
                    tvAction.setVisibility(View.VISIBLE);
                }

                break;
            // Speeds come as Intent extras; a missing extra reads as 0, and USED defaults to -1
            // and is only logged.
            case 3004:
                // 上下行流量
                Intent intent = (Intent) event.data;
                speedUp = intent.getIntExtra("SPEED_UP", 0);
                speedDown = intent.getIntExtra("SPEED_DOWN", 0);
                int used = intent.getIntExtra("USED", -1);

                // A value of zero or less is replaced by a random number from 5 to 24, since
                // nextInt(20) yields 0 to 19. Example: an upload of 0 with nextInt returning 7
                // becomes 12.
                if (speedUp <= 0) {
                    speedUp = new Random().nextInt(20) + 5;
                }
                if (speedDown <= 0) {
                    speedDown = new Random().nextInt(20) + 5;
                }
                Logger.warn(TextFormatter.newBuilder("上行流量: ")
                        .append(speedUp).append(" / 下行流量: ").append(speedDown)
                        .append(" / 使用流量: ").append(used).toString());
                // The notification is redrawn on every traffic update, so its duration text
                // advances with these events.
                showNotification();
                break;
            case 3065:
                // 检查是否进行展示IM小红点
                Logger.info("检查是否进行展示IM小红点");
                // Without an adapter the float menu never loaded, so the flag is not stored and
                // nothing is shown.
                if (floatMenuAdapter == null) {
                    return;
                }
                // The flag is stored on the adapter even when floatNoticeView is null; the view is
                // toggled only if it exists.
                floatMenuAdapter.noticeVisible = (Boolean) event.data;
                if (floatMenuAdapter.floatNoticeView != null) {
                    floatMenuAdapter.floatNoticeView
                            .setVisibility(floatMenuAdapter.noticeVisible
                                    ? View.VISIBLE : View.GONE);
                }
                break;
            case 3069:
                // 加速模式状态信息
                Logger.info("穿透模式状态信息");
                updateSwitchIcon();
                break;
            case 3067:
                // 获取折扣信息
                Logger.info("获取折扣信息");
                // INVISIBLE in the else branch keeps the bar's layout space when there is no
                // discount note.
                if (AppState.discountNote != null) {
                    // 展示折扣信息
                    String content = AppState.discountNote.getNote();
                    tvDiscount.setText(content);
                    ivDiscountTop.setVisibility(View.VISIBLE);
                    llDiscount.setVisibility(View.VISIBLE);
                } else {
                    ivDiscountTop.setVisibility(View.INVISIBLE);
                    llDiscount.setVisibility(View.INVISIBLE);
                }
                break;
            case 3061:
                // 刷新倒计时
                String time = (String) event.data;
                updateVipInfo(userInfo, time);
                break;
            case 3070:
                // 重新连接VPN并刷新当前线路
                if (VpnConst.isVpning) {
                    if (VpnConst.isAppVpn) {
                        AnalyticsHelper.post(new EventMessage<>(3016));
                    } else {
                        VpnController.stopVpn(activity);
                        MainHandler.handler.postDelayed(VpnRestartTask.INSTANCE, 500L);
                    }
                }
                refreshLineInfo();
                break;
            // Refreshes the stored user info and restarts the VIP timer, but does not redraw the
            // VIP strip itself.
            case 10001:
                Logger.info("刷新会员信息");
                userInfo = VpnController.getUserInfo();
                VpnController.startVipTimer(activity);
                break;
            // The action button's style depends on VpnConst.isVpning, so the line row is redrawn
            // once the connection is up.
            case 3006:
                Logger.warn("VPN已经开启");
                refreshLineInfo();
                break;
            case 3007:
                Logger.warn("VPN已经关闭");
                // Resetting the cached count makes the next split-mode notification rebuild its
                // icon grid whenever at least one app is selected, since 0 then differs from the
                // selection count.
                NotificationHelper.unreadCount = 0;
                showNotification();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the saved current line from BoosterPrefs; with none saved, every view in the row keeps
     * its previous content.
     */
    public void refreshLineInfo() {
        Logger.info("==>> 更新当前线路信息");
        CurAirLineBean curAirLine = BoosterPrefs.getInstance().getCurAirLine();
        if (curAirLine == null) {
            // 线路为null直接返回就可以了
            return;
        }

        tvCurLine.setText(curAirLine.getLineName());
        // The faster-line style is shown only to non-VIP users while connected; every other
        // combination gets the normal style.
        if (!VpnController.isVip() && VpnConst.isVpning) {
            tvAction.setText(R.string.str_proxy_more_fast);
            tvAction.setBackgroundResource(R.drawable.bg_proxy_line_more_fast);
        } else {
            tvAction.setText(R.string.str_proxy_more);
            tvAction.setBackgroundResource(R.drawable.bg_proxy_line_more);
        }

        // Status 1 maps to full, 2 and 3 to crowded, 4 and 5 to idle; any other value leaves the
        // signal text, icon and background as they were.
        switch (curAirLine.getLineStatus()) {
            case 1: // 爆满
                tvSignalStatus.setText(activity.getString(R.string.str_cur_line_full));
                ivSignal.setImageResource(R.drawable.icon_proxy_signal_strength_5);
                llSignalContainer.setBackgroundResource(R.drawable.bg_proxy_signal_full);
                break;
            case 2: // 拥挤
            case 3:
                tvSignalStatus.setText(activity.getString(R.string.str_cur_line_crowded));
                ivSignal.setImageResource(R.drawable.icon_proxy_signal_strength_4);
                llSignalContainer.setBackgroundResource(R.drawable.bg_proxy_signal_state_crowded);
                break;
            case 4: // 流畅
            case 5:
                tvSignalStatus.setText(activity.getString(R.string.str_cur_line_idle));
                ivSignal.setImageResource(R.drawable.icon_proxy_signal_strength_3);
                llSignalContainer.setBackgroundResource(R.drawable.bg_proxy_signal_state_idle);
                break;
        }
    }

    // 更新Tab模式
    public final void updateTabStyle(TabLayout.Tab tab) {
        // Selection is read once and used for both colors. The scale animation runs 100 ms with
        // ScaleAnimatorListener given the custom view.
        boolean isSelected = tab.isSelected();
        if (tab.getCustomView() == null) {
            return;
        }
        View targetView = tab.getCustomView();
        if (targetView != null) {
            // For a selected tab the values are 1F then 1.2F; for an unselected tab both ternaries
            // flip, giving 1.2F then 1F.
            ObjectAnimator textViewAnimator = ObjectAnimator.ofFloat(targetView, "",
                    tab.isSelected() ? 1F : 1.2F, !tab.isSelected() ? 1F : 1.2F).setDuration(100);
            textViewAnimator.start();
            textViewAnimator.addUpdateListener(new ScaleAnimatorListener(targetView));
        }

        ImageView ivIcon = ((ImageView) tab.getCustomView()
                .findViewById(R.id.proxy_iv_icon));
        TextView tvContent = ((TextView) tab.getCustomView()
                .findViewById(R.id.proxy_tv_tab));

        // Falls back to the application context when getContext() returns null because the
        // fragment is detached.
        tvContent.setTextColor(ContextCompat.getColor(getContext() == null
                        ? ContextHolder.getAppContext() : getContext(),
                isSelected ? R.color.color_F5CD61 : R.color.color_545D7F));
        // The label is recolored before this check, so a missing icon still leaves the text
        // updated.
        if (ivIcon == null) return;
        Context ctx = getContext();
        ivIcon.setColorFilter(isSelected ? ContextCompat.getColor(ctx, R.color.color_F5CD61)
                : ContextCompat.getColor(ctx, R.color.color_545D7F));
    }

    /**
     * Reads the super-mode flag from BoosterPrefs on each call, so it reflects changes made
     * elsewhere, such as those announced by a 3069 event.
     */
    public final void updateSwitchIcon() {
        if (BoosterPrefs.getInstance().isSuperModeEnabled()) {
            ivSwitch.setImageResource(R.drawable.icon_proxy_switch_on);
        } else {
            ivSwitch.setImageResource(R.drawable.icon_proxy_switch_off);
        }
    }

    /**
     * While connected the custom layout shows elapsed time and upload and download speeds;
     * otherwise it shows default duration and status strings. In split-app mode the icon is a grid
     * of up to four selected app icons cached in NotificationHelper, otherwise the app logo, and
     * either is clipped to rounded corners.
     */
    public final void showNotification() {
        // 获取流量信息
        NotificationInfoBean infoBean = new NotificationInfoBean(speedUp, speedDown);
        NotificationHelper helper = NotificationHelper.getInstance(activity);
        Intent intent = new Intent(helper.context, MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top instead of opening another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with request code 0, and
        // FLAG_IMMUTABLE stops receivers from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(helper.context.getPackageName(),
                R.layout.view_proxy_notification);

        if (VpnConst.isVpning) {
            // 计算加速时长
            long duration = System.currentTimeMillis()
                    - (AppState.selectedRegion.equals("2") ? AppState.endTime : AppState.startTime);
            // Each field is taken modulo the next larger unit, so hours run 0 to 23. Example:
            // 3,725,000 ms gives 3,725,000 % 86,400,000 / 3,600,000 = 1 hour, 3,725,000 %
            // 3,600,000 / 60,000 = 2 minutes and 3,725,000 % 60,000 / 1000 = 5 seconds.
            long hours = duration % 86400000L / 3600000L;
            String hourText;
            if (hours == 0L) {
                hourText = "";
            } else {
                hourText = TextFormatter.withLong("", hours);
            }
            long minutes = duration % 3600000L / 60000L;
            String minuteText;
            if (minutes == 0L) {
                minuteText = "";
            } else {
                minuteText = TextFormatter.withLong("", minutes);
            }
            long seconds = duration % 60000L / 1000L;
            String secondText;
            // Seconds under 10 are built with a "0" prefix so the field keeps two digits. Hours
            // and minutes have no prefix and are left out while they are zero; after hours, zero
            // minutes show as 0.
            if (seconds < 10L) {
                secondText = TextFormatter.withLong("0", seconds);
            } else {
                secondText = "" + seconds;
            }
            // Seconds alone when hours and minutes are both empty, minutes and seconds when only
            // hours is empty, otherwise all three. Example: 3,725,000 ms takes the last branch,
            // while 90,000 ms has no hours and 1 minute, so it takes the middle branch.
            remoteViews.setTextViewText(R.id.notification_tv_duration,
                    TextUtils.isEmpty(hourText) && TextUtils.isEmpty(minuteText)
                            ? TextFormatter.withValue(secondText, "s")
                            : TextUtils.isEmpty(hourText) && !TextUtils.isEmpty(minuteText)
                            ? minuteText + "m" + secondText + "s"
                            : hourText + "h" + (TextUtils.isEmpty(minuteText) ? "0" : minuteText) + "m" + secondText + "s");
            remoteViews.setViewVisibility(R.id.notification_tv_speed_upload, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_tv_speed_download, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.notification_tv_speed_status, View.GONE);
            // Both strings are format patterns filled with AnalyticsHelper.formatSpeed of the
            // stored speeds.
            String uploadText = String.format(helper.context.getString(R.string.str_speed_upload),
                    AnalyticsHelper.formatSpeed(infoBean.upSpeed));
            String downloadText = String.format(helper.context.getString(R.string.str_speed_download),
                    AnalyticsHelper.formatSpeed(infoBean.downSpeed));
            remoteViews.setTextViewText(R.id.notification_tv_speed_upload, uploadText);
            remoteViews.setTextViewText(R.id.notification_tv_speed_download, downloadText);
        } else {
            remoteViews.setTextViewText(R.id.notification_tv_duration,
                    helper.context.getString(R.string.notification_default_duration));
            remoteViews.setViewVisibility(R.id.notification_tv_speed_upload, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_tv_speed_download, View.GONE);
            remoteViews.setViewVisibility(R.id.notification_tv_speed_status, View.VISIBLE);
            remoteViews.setTextViewText(R.id.notification_tv_speed_status,
                    helper.context.getString(R.string.notification_default_status));
        }

        // 通知图标：分应用模式下拼接已选应用图标
        Bitmap icon;
        // The grid applies only while connected in split-app mode; in every other case the logo
        // resource is decoded again on each call.
        if (AppState.selectedRegion.equals("2") && VpnConst.isVpning) {
            Context context = helper.context;
            // The combined icon is cached and keyed only on how many apps are selected. It is
            // rebuilt only when that count changes or no icon is cached, so swapping one app for
            // another while the count stays the same keeps the old picture.
            if (NotificationHelper.unreadCount != AppState.appTimeSelections.entrySet().size()
                    || NotificationHelper.groupIcon == null) {
                // Gathers at most four bitmaps: entries without an icon URL use the installed app
                // icon looked up by the map key, cached drawables come next, and the rest are
                // requested through Glide with the icons list handed to NotificationIconLoader.
                ArrayList<Bitmap> icons = new ArrayList<>();
                for (Map.Entry<String, SelectAppTimeBean> entry : AppState.appTimeSelections.entrySet()) {
                    if (icons.size() >= 4) {
                        break;
                    }
                    if (TextUtils.isEmpty(entry.getValue().iconUrl)) {
                        icons.add(NotificationHelper.drawableToBitmap(AppHelper.getAppIcon(entry.getKey())));
                        continue;
                    }
                    // A cache hit with a null drawable adds nothing but still skips the Glide
                    // request.
                    if (AppState.iconCache.containsKey(entry.getValue().pkgName)) {
                        Drawable drawable = AppState.iconCache.get(entry.getValue().pkgName);
                        if (drawable != null) {
                            icons.add(NotificationHelper.drawableToBitmap(drawable));
                        }
                        continue;
                    }
                    Glide.with(context).load(entry.getValue().iconUrl)
                            .into(new NotificationIconLoader(icons, context));
                }
                // The grid is built from whatever the icons list holds when the loop ends; its
                // sizes of 60, 29 and 2 dp are converted to pixels for the current density.
                NotificationHelper.groupIcon = NotificationHelper.createGridBitmap(
                        AnalyticsHelper.dp2px(context, 60.0F), AnalyticsHelper.dp2px(context, 29.0F),
                        AnalyticsHelper.dp2px(context, 2.0F), icons);
                // Storing the selection count lets the next call skip the rebuild while the count
                // is unchanged.
                NotificationHelper.unreadCount = AppState.appTimeSelections.entrySet().size();
                icon = NotificationHelper.groupIcon;
            } else {
                icon = NotificationHelper.groupIcon;
                if (icon == null) {
                    NotificationHelper.unreadCount = AppState.appTimeSelections.entrySet().size();
                    icon = NotificationHelper.groupIcon;
                }
            }
        } else {
            icon = BitmapFactory.decodeResource(helper.context.getResources(), R.drawable.icon_notification_logo);
        }

        // 圆角处理
        float[] radii = {20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F};
        boolean isEmpty = ContextHolder.isBitmapEmpty(icon);
        Bitmap roundIcon = null;
        // An empty icon leaves roundIcon null, so the image view is set to no bitmap.
        if (!isEmpty) {
            int width = icon.getWidth();
            int height = icon.getHeight();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            roundIcon = Bitmap.createBitmap(width, height, icon.getConfig());
            // The shader is the same size as the target bitmap, so the image is painted once and
            // the rounded path trims its corners.
            paint.setShader(new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(roundIcon);
            RectF rect = new RectF(0.0F, 0.0F, width, height);
            rect.inset(0.0F, 0.0F);
            Path path = new Path();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
        remoteViews.setImageViewBitmap(R.id.notification_iv_icon, roundIcon);
        remoteViews.setOnClickPendingIntent(R.id.rl_content, pendingIntent);

        // API 26 and above need a channel id, here "default"; older versions use
        // NotificationCompat without one. VISIBILITY_SECRET hides the notification on a secure
        // lock screen.
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder customBuilder = new Notification.Builder(helper.context, "default")
                    .setSmallIcon(R.drawable.icon_notification_logo).setShowWhen(true)
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .setCustomContentView(remoteViews);
            // Reusing id 11 replaces the previous notification instead of adding another.
            helper.getNotificationManager().notify(11, customBuilder.build());
        } else {
            NotificationCompat.Builder customBuilder = new NotificationCompat.Builder(helper.context)
                    .setSmallIcon(R.drawable.icon_notification_logo).setShowWhen(true)
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                    .setCustomContentView(remoteViews);
            helper.getNotificationManager().notify(11, customBuilder.build());
        }
    }

    /**
     * 更新试用信息
     */
    public final void updateTrialState() {
        // The badge and action color are fixed for the free state; an authority of 1 in
        // AppState.trialInfo selects the receive action and tip, any other value or missing info
        // the upgrade action and no-trial tip.
        tvVipState.setText(R.string.str_vip_free);
        tvVipState.setTextColor(ContextCompat.getColor(activity, R.color.color_FBB52F));
        tvVipState.setBackgroundResource(R.drawable.bg_proxy_vip_status_free);
        tvVipAction.setTextColor(ContextCompat.getColor(activity, R.color.color_FBB52F));

        TrialInfoBean trialInfo = AppState.trialInfo;
        if (trialInfo != null && trialInfo.getAuthority() == 1) {
            tvVipAction.setText(R.string.str_action_vip_receive);
            tvVipDesc.setText(R.string.str_vip_free_tip);
        } else {
            tvVipAction.setText(R.string.str_action_vip_upgrade);
            tvVipDesc.setText(R.string.str_vip_free_no_trial_tip);
        }
    }

    /**
     * 更新VIP标签信息
     */
    public final void updateVipInfo(UserInfoBean userInfo, String time) {
        // Returns before touching any view, so the strip keeps its previous state.
        if (userInfo == null) {
            Logger.error("当前用户信息为空，无法更新顶部资料");
            return;
        }

        // 更新倒计时
        Logger.info(TextFormatter.withValue("刷新用户时间: ", time));
        // Status 1 and 2 fill the description with the countdown string; status 3 sets a fixed
        // text below, and other statuses leave it to updateTrialState.
        switch (this.userInfo.getVipStatus()) {
            case 1:
                tvVipDesc.setText(String.format(getString(R.string.str_vip_time_tip), time));
                break;
            case 2:
                tvVipDesc.setText(String.format(getString(R.string.str_vip_try_time_tip), time));
                break;
        }

        // Status 1, 2 and 3 each get their own badge text, colors and action. Any other status
        // takes the default path: if trial info has not arrived, FragmentRefreshTask is posted to
        // run one second later, otherwise updateTrialState fills the strip.
        switch (userInfo.getVipStatus()) {
            case 1:
                tvVipState.setText(R.string.str_vip);
                tvVipState.setTextColor(ContextCompat.getColor(activity, R.color.color_FCE0B5));
                tvVipState.setBackgroundResource(R.drawable.bg_proxy_vip_status_vip);

                tvVipAction.setText(R.string.str_action_vip_renew);
                tvVipAction.setTextColor(ContextCompat.getColor(activity, R.color.color_AD7B40));
                break;
            case 2:
                tvVipState.setText(R.string.str_vip_try);
                tvVipState.setTextColor(ContextCompat.getColor(activity, R.color.color_FB5E5E));
                tvVipState.setBackgroundResource(R.drawable.bg_proxy_vip_status_try);

                tvVipAction.setText(R.string.str_action_vip_upgrade);
                tvVipAction.setTextColor(ContextCompat.getColor(activity, R.color.color_FB5E5E));
                break;
            case 3:
                tvVipState.setText(R.string.str_vip_expired);
                tvVipState.setTextColor(ContextCompat.getColor(activity, R.color.color_FFFFFF));
                tvVipState.setBackgroundResource(R.drawable.bg_proxy_vip_status_expired);

                tvVipAction.setText(R.string.str_action_vip_upgrade);
                tvVipAction.setTextColor(ContextCompat.getColor(activity, R.color.color_AD7B40));
                tvVipDesc.setText(R.string.str_vip_expired_tip);
                break;
            default:
                if (AppState.trialInfo == null) {
                    MainHandler.handler.postDelayed(new FragmentRefreshTask(this), 1000L);
                } else {
                    updateTrialState();
                }
                break;
        }
    }
}
