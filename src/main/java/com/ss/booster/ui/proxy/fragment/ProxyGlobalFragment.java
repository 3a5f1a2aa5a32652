/*
 * The global-proxy screen: one launch button whose Lottie animation and label follow a four-value
 * state, from initial to starting to running to stopping. A click goes through ProxyClickListener.
 * Event codes arrive in onReceiveEvent, which moves the state and updates the before/after speed
 * figures. Each setState plays its segment once, and onAnimationEnd then loops that state's
 * segment. startVpn and scheduleStop post ProxyStartTask and ProxyStopTask to the main handler
 * after 500 ms. When another mode is running, onSwitchClicked asks through a ChooseDialog before
 * switching to global.
 */
package com.ss.booster.ui.proxy.fragment;

import app.ui.activity.Logger;
import app.ui.activity.MainHandler;
import app.device.RandomConfig;
import app.event.EventMessage;
import app.boost.prefs.BoosterPrefs;
import app.boost.speedcheck.SpeedCheckCallBack;
import app.boost.speedcheck.InstanceHolder;
import app.vpn2.VpnController;
import app.booster.core.mvp.BasePresenter;
import app.booster.core.mvp.BaseView;
import app.state.AppState;
import app.ui.popup.action.DialogManager;
import app.proxy.global.ProxyGlobalPresenter;
import app.proxy.global.ProxyClickListener;
import app.proxy.global.ProxyStartTask;
import app.proxy.global.ProxyStopTask;
import app.analytics.AnalyticsHelper;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.VpnService;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.mk.booster.pro.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zendevex.lib.vpn.constant.VpnConst;
import com.ss.booster.http.ApiHelper;
import com.ss.booster.ui.popup.common.ChooseDialog;

/**
 * 全局代理 Fragment
 */
public class ProxyGlobalFragment
        extends BaseProxyModeFragment<BaseView, BasePresenter>
        implements BaseView, Animator.AnimatorListener {

    /**
     * 当前点击按钮状态，0代表初始，1代表启动中，2代表运行中，3代表停止中
     */
    public int state;
    public static final int INITIAL_STATE             = 0;
    public ConstraintLayout launchLayout; // 点击的布局
    public TextView         statusText; // 显示当前代理的状态
    public LottieAnimationView launchAnimation; // 点击时的动画
    public TextView improveValueText; // 显示网络加速的变化情况
    public TextView tipText; // 加速前还是加速后
    public TextView superText; // 超级加速是否开启

    @SuppressLint("StringFormatMatches")
    @Override
    public void initData() {
        // The animation must be loaded before setState picks frame ranges from it, so this line
        // comes first.
        launchAnimation.setAnimation("lottie/lottie_proxy_click_global.json");
        setState(INITIAL_STATE);
        improveValueText.setText(String.format(getString(R.string.str_speed_improve_value),
                                               RandomConfig.randomDelay));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_proxy_global;
    }

    @Override
    public void initView() {
        launchLayout = rootView.findViewById(R.id.global_cl_launch);
        statusText = rootView.findViewById(R.id.global_tv_launch_status);
        statusText.getPaint()
                  .setFakeBoldText(true);
        tipText = rootView.findViewById(R.id.global_tv_improve_tip);
        improveValueText = rootView.findViewById(R.id.global_tv_improve_value);
        launchAnimation = rootView.findViewById(R.id.global_lav_launch_button);
        superText = rootView.findViewById(R.id.global_tv_super);
    }

    @Override
    public void initListener() {
        // The click handler gets this fragment, so it can reach the public methods below.
        launchLayout.setOnClickListener(new ProxyClickListener(this));
    }

    @Override
    public BasePresenter createPresenter() {
        return new ProxyGlobalPresenter();
    }

    /**
     * The first switch sets the frames, clickability and looping. The second sets the label. Any
     * other value is still stored in state but changes neither.
     */
    public void setState(int state) {
        Logger.debug("当前VPN是否运行: " + state);
        this.state = state;

        switch (this.state) {
            // 设置点击时launchLayer的属性
            case INITIAL_STATE:
                // The idle segment loops forever straight away. The other states play their
                // segment once and then hand off to onAnimationEnd.
                setFrameRange(0, 47);
                launchLayout.setClickable(true);
                launchAnimation.setRepeatCount(LottieDrawable.INFINITE);
                launchAnimation.playAnimation();
                break;
            case 1:
                setFrameRange(47, 95);
                // The button cannot be clicked while starting or stopping, so taps during a
                // transition are ignored.
                launchLayout.setClickable(false);
                launchAnimation.setRepeatCount(0);
                launchAnimation.playAnimation();
                launchAnimation.addAnimatorListener(this);
                break;
            case 2:
                setFrameRange(95, 149);
                launchLayout.setClickable(true);
                launchAnimation.setRepeatCount(0);
                launchAnimation.playAnimation();
                launchAnimation.addAnimatorListener(this);
                break;
            case 3:
                setFrameRange(149, 204);
                launchLayout.setClickable(false);
                launchAnimation.setRepeatCount(0);
                launchAnimation.playAnimation();
                launchAnimation.addAnimatorListener(this);
                break;
            default:
        }

        // 设置点击时launchText的显示属性
        switch (this.state) {
            case INITIAL_STATE:
                statusText.setText(getString(R.string.str_proxy_global_initial));
                break;
            case 1:
                statusText.setText(getString(R.string.str_proxy_global_loading));
                break;
            case 2:
                statusText.setText(getString(R.string.str_proxy_global_running));
                break;
            case 3:
                statusText.setText(getString(R.string.str_proxy_global_stopping));
                break;
            default:
        }
    }

    /**
     * 设置动画播放的帧范围
     */
    public final void setFrameRange(int min, int max) {
        // 新的最小帧不小于当前最大帧时，先设置最大帧
        if (min >= launchAnimation.getMaxFrame()) {
            launchAnimation.setMaxFrame(max);
            launchAnimation.setMinFrame(min);
        } else {
            launchAnimation.setMinFrame(min);
            launchAnimation.setMaxFrame(max);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * 重写 Animator.AnimatorListener 接口
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Once the one-time segment finishes, the same state's range is looped. State 2 loops
        // 111–149, so frames 95–110 play only once, on entry.
        int startFrame = 0;
        int endFrame = 0;

        switch (this.state) {
            case INITIAL_STATE:
                startFrame = 0;
                endFrame = 47;
                break;
            case 1:
                startFrame = 47;
                endFrame = 95;
                break;
            case 2:
                startFrame = 111;
                endFrame = 149;
                break;
            case 3:
                startFrame = 149;
                endFrame = 204;
                break;
            default:
                // An unknown state leaves the animation stopped where it ended.
                return;
        }
        launchAnimation.setRepeatCount(LottieDrawable.INFINITE);
        setFrameRange(startFrame, endFrame);
        launchAnimation.playAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        switch (message.code) {
            case 3006:
                Logger.debug("收到VPN开启的通知");
                AnalyticsHelper.trackEvent("MK_PROXY_CLICK", "1", "1", "", "");
                // The whole running-state update happens only when selectedRegion is "1".
                if (AppState.selectedRegion.equals("1")) {
                    AnalyticsHelper.showToast(activity.getString(R.string.str_proxy_start_success));
                    Logger.debug("VPN UI 运行状态");
                    setState(2);
                    tipText.setText(R.string.str_speed_after_improve);
                    // nextInt(101) gives 0–100, so the "after" figure is 100–200. That is never
                    // below the "before" range of 50–100 set in resetToInitialState.
                    int afterValue = RandomConfig.random.nextInt(101) + 100;
                    Logger.debug("加速后随机数: " + afterValue);
                    improveValueText.setText(String.format(getString(R.string.str_speed_improve_value),
                                                           afterValue));
                    if (AppState.selectedRegion.equals("1")) {
                        superText.setVisibility(BoosterPrefs.getInstance().isSuperModeEnabled() ?
                                View.VISIBLE : View.INVISIBLE);
                    }
                    // Lazily creates the shared InstanceHolder that the callback gets, on first use.
                    if (InstanceHolder.instance == null) {
                        InstanceHolder.instance = new InstanceHolder();
                    }
                    InstanceHolder speedCheckManager = InstanceHolder.instance;
                    // The speed-check callback gets the shared holder and the host activity.
                    ApiHelper.showSpeedCheck(new SpeedCheckCallBack(speedCheckManager, activity));
                }
                break;

            case 3008:
                if (AppState.selectedRegion.equals("1")) {
                    AnalyticsHelper.showToast(activity.getString(R.string.str_proxy_start_error));
                }
                Logger.debug("收到VPN关闭的通知");
                // The stopping state is set and then replaced at once by resetToInitialState, so
                // the button always ends in state 0.
                if (state != INITIAL_STATE) {
                    setState(3);
                }
                resetToInitialState();
                break;

            case 3007:
                Logger.debug("收到VPN关闭的通知");
                AnalyticsHelper.trackEvent("MK_PROXY_CLICK", "2", "1", "", "");
                // Unlike codes 3016 and 3068, this reset happens only when selectedRegion is "1".
                if (AppState.selectedRegion.equals("1")) {
                    resetToInitialState();
                }
                break;

            // These codes reset the UI regardless of region. 3016 is also sent by
            // scheduleStop(true).
            case 3016:
            case 3068:
                Logger.debug("收到VPN关闭的通知");
                if (state != INITIAL_STATE) {
                    setState(3);
                }
                resetToInitialState();
                break;

            case 3066:
                // VPN授权成功，显示加载状态
                Logger.debug("收到VPN授权成功的通知");
                if (AppState.selectedRegion.equals("1")) {
                    setState(1);
                }
                break;

            case 3071:
                // 根据VPN当前是否运行处理点击
                onSwitchClicked(VpnConst.isVpning);
                break;

            default:
        }
    }

    /**
     * 重置到初始状态
     */
    @SuppressLint("StringFormatMatches")
    public void resetToInitialState() {
        Logger.debug("VPN UI 初始状态");
        setState(INITIAL_STATE);
        tipText.setText(R.string.str_speed_before_improve);
        // nextInt(51) gives 0–50, so the "before" figure is 50–100.
        int beforeValue = RandomConfig.random.nextInt(51) + 50;
        Logger.debug("加速前随机数: " + beforeValue);
        improveValueText.setText(String.format(getString(R.string.str_speed_improve_value),
                                               beforeValue));
        // The super-mode marker is hidden on every reset. Only the running-state event shows it
        // again.
        superText.setVisibility(View.INVISIBLE);
    }

    /**
     * 开启VPN操作
     */
    public final void startVpn(boolean delayed) {
        // VpnService.prepare returns null once the user has granted VPN permission. Only in that
        // case is the loading state set here; case 3066 is the other place that sets it.
        Intent vpnPrepare = VpnService.prepare(activity);
        if (vpnPrepare == null) { // 已经完成授权, 显示正在加载
            setState(1);
        }
        if (delayed) {
            ProxyStartTask proxyStartTask = new ProxyStartTask(this);
            // Handler messages due at the same time run in posting order. scheduleStop(true) posts
            // first in onConfirm, so the stop task runs before this start task.
            MainHandler.handler.postDelayed(proxyStartTask, 500L);
        } else {
            // 直接启动全局代理
            VpnController.startVpn(activity, "1");
        }
    }

    /**
     * 延迟投递停止任务
     */
    public final void scheduleStop(boolean postStopEvent) {
        ProxyStopTask proxyStopTask = new ProxyStopTask(this);
        MainHandler.handler.postDelayed(proxyStopTask, 500L);
        // 需要时发送VPN关闭事件
        if (postStopEvent) {
            // This event goes through case 3016 of onReceiveEvent, which resets the UI to its
            // initial state.
            AnalyticsHelper.sendEvent(new EventMessage(3016));
        }
    }

    /**
     * 处理启动按钮点击
     */
    public final void onSwitchClicked(boolean vpnning) {
        // VPN未运行时直接启动
        if (!vpnning) {
            // Records the start time. The stop branch below uses it to compute how long the VPN
            // ran.
            AppState.cacheTimestamp = SystemClock.elapsedRealtime();
            // The second argument is 2 with super mode on and 1 otherwise. -1 is sent because
            // there is no duration yet at start.
            ApiHelper.uploadSpeedState("1", BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1, -1L);
            startVpn(false);
        } else if (AppState.selectedRegion.equals("1")) {
            // 当前为全局模式，停止VPN
            ApiHelper.uploadSpeedState("1", BoosterPrefs.getInstance().isSuperModeEnabled() ? 2 : 1, SystemClock.elapsedRealtime() - AppState.cacheTimestamp);
            setState(3);
            // The stop task is delayed 500 ms after the stopping state is set.
            scheduleStop(false);
        } else {
            // 提示停止当前模式后切换到全局代理
            DialogManager.getInstance()
                         .showChooseDialog(activity,
                                 getString(R.string.str_common_tip),
                                 getString(R.string.str_stop_app_to_global),
                                 new ChooseDialog.ChooseListener() {
                                     @Override
                                     public void onConfirm() {
                                         // Stops the running mode and resets the UI, then starts
                                         // global mode after the same 500 ms delay. The start
                                         // timestamp is reset for the new session.
                                         scheduleStop(true);
                                         startVpn(true);
                                         AppState.cacheTimestamp = SystemClock.elapsedRealtime();
                                         ApiHelper.uploadSpeedState("1", BoosterPrefs
                                                 .getInstance().isSuperModeEnabled() ? 2 : 1, -1L);
                                     }

                                     @Override
                                     public void onCancel() {
                                     }
                                 });
        }
    }
}
