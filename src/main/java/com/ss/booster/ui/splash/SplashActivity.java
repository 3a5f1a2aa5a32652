/*
 * Decides where the app goes after launch. initData reads the user info and then either shows an
 * agreement dialog or goes straight to jumpNext. When consent arrives as event code 3035 on the
 * event bus, onReceiveEvent runs the consent-time setup and then calls jumpNext. jumpNext reports
 * the launch, then either sends a first start to the guide screen or starts the VPN service and
 * opens the main screen. It then finishes this activity.
 */
package com.ss.booster.ui.splash;

import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import com.blankj.utilcode.util.ReflectUtils;
import app.base.common.util.AppHelper;
import app.analytics.AnalyticsHelper;
import app.booster.core.mvp.BasePresenter;
import app.booster.core.mvp.SplashView;
import app.vpn2.VpnConfig;
import app.vpn2.VpnController;
import app.boost.prefs.BoosterPrefs;
import app.event.EventMessage;
import app.state.AppState;
import app.ui.popup.action.DialogManager;
import app.proxy.support.SplashPresenter;
import app.device.DeviceIdHelper;

import android.content.Intent;
import android.os.Build;

import cn.mk.booster.pro.R;

import com.zendevex.lib.vpn.constant.HttpConst;
import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.guide.StartUpActivity;
import com.ss.booster.ui.popup.AgreementDialog;

import prisazo.Prisazo;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.jessyan.autosize.internal.CancelAdapt;

import razerdp.basepopup.BasePopupWindow;

public class SplashActivity extends BaseMvpActivity implements SplashView, CancelAdapt {
	@Override
	public int getLayoutId() {
		return R.layout.activity_start_up;
	}

	@Override
	public boolean isTitleBarImmersive() {
		return true;
	}

	@Override
	public boolean isEventBusEnabled() {
		// Needed so that onReceiveEvent receives the consent event posted while the agreement
		// dialog is open.
		return true;
	}

	@Override
	public void initListener() { }

	@Override
	public void initView() { }

	// 用户信息
	public UserInfoBean userInfo;

	@Override
	public void initData() {
		// Read before the agreement check, so jumpNext uses the same value whether it is called
		// here or later from onReceiveEvent.
		userInfo = VpnController.getUserInfo();
		if (!AppState.isUserAccredited()) {
			Objects.requireNonNull(DialogManager.getInstance());
			BasePopupWindow window = new AgreementDialog(this);
			// Back presses and outside taps cannot close the dialog, so the only path onward shown
			// here is the consent event handled in onReceiveEvent.
			window.setBackPressEnable(false);
			window.setOutSideDismiss(false);
			window.showPopupWindow();
		} else {
			jumpNext();
		}
	}

	@Override
	public BasePresenter createPresenter() {
		return new SplashPresenter();
	}

	/**
	 * 判断跳转启动页还是首页
	 */
	public final void jumpNext() {
		String did;
		// The device id comes from the user info when present. Otherwise it is the first id from
		// DeviceIdHelper, or "-1" if that list is empty.
		if (userInfo != null) {
			did = userInfo.getXdid();
		} else {
			List<String> deviceIds = DeviceIdHelper.getDeviceIds(this);
			did = deviceIds.size() != 0 ? deviceIds.get(0) : "-1";
		}
		Prisazo.initReport(did, HttpConst.URL_DATA_REPORT());
		AnalyticsHelper.reportLaunch(
				-1,
                did,
                Integer.parseInt("7"),
				AppHelper.getVersionCode(),
				VpnConfig.payMode,
                -1,-1,"");
		// The second argument is "0" when user info exists and "1" when it does not.
		AnalyticsHelper.reportEvent("MK_STARTUP", userInfo != null ? "0" : "1",
				String.valueOf(Build.VERSION.SDK_INT),
				ContextHolder.getDeviceInfo().toString(), Arrays.toString(Build.SUPPORTED_ABIS));
		Objects.requireNonNull(BoosterPrefs.getInstance());
		// The flag defaults to true when it was never written, so a fresh install goes to the
		// guide screen. This method does not change the flag.
		if (BoosterPrefs.kv.getBoolean("SP_FIRST_START", true)) {
			Intent intent = new Intent(this, StartUpActivity.class);
			// Tells the guide screen it was opened from this class by passing the class's simple
			// name.
			intent.putExtra("INTENT_TO_FROM", this.getClass().getSimpleName());
			AppHelper.startActivity(intent);
		} else {
			VpnController.startVpnService(this);
			AnalyticsHelper.openMain(this);
		}
		// Finishing here keeps the splash screen out of the back stack, and the zero transition
		// removes the animation between screens.
		this.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onReceiveEvent(EventMessage event) {
		super.onReceiveEvent(event);
		switch (event.code) {
			// 用户同意隐私协议
			case 3035:
				Logger.log("用户同意了隐私协议: 正式初始化友盟组件");
                //友盟初始化
                AnalyticsHelper.reportPrivacyAgreed(this);
				// The extra SDK setup runs only when payMode equals "8". The start action is
				// logged through reflection, so that class is looked up by name at runtime.
				if (VpnConfig.payMode.equals("8")) {
					Logger.log("用户同意了隐私协议: 初始化广通&&上报启动事件");
					AnalyticsHelper.initAdSdk(this);
					ReflectUtils.reflect("com.qq.gdt.action.GDTAction").method("logAction","START_APP");
				}
				jumpNext();
				break;
		}
	}

}
