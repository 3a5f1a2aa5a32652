/*
 * Runs the sign-in screen, with email and password login, phone login and a browser-based login.
 * An int extra read in initData sets the mode. In the default mode the screen shows a back arrow
 * and simply closes after login. Any other value starts the VPN service at once and hides the back
 * arrow; after login it starts the VPN and the main screen, and pressing back exits the app. A
 * local broadcast receiver registered in initData lets other code close the screen, and onDestroy
 * unregisters it.
 */
package com.ss.booster.ui.login;

import app.ui.activity.ContextHolder;
import com.blankj.utilcode.util.KeyboardUtils;
import app.ui.activity.Logger;
import com.blankj.utilcode.util.RegexUtils;
import app.booster.core.mvp.BasePresenter;
import app.vpn2.VpnController;
import app.login.api.LoginApi;
import app.login.api.LoginView;
import app.login.api.LoginCallback;
import app.login.api.LoginPresenter;
import app.analytics.AnalyticsHelper;
import app.event.EventMessage;
import app.base.common.util.AppHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.service.OwnerVpnManagerService;
import com.ss.booster.web.OwnerBrowserActivity;

/**
 * @Description: 登陆
 */
public class SignInActivity extends BaseMvpActivity implements View.OnClickListener, LoginView {
    /**
     * loginStatus is only ever compared with this value, so every other number selects the same
     * non-default behaviour.
     */
    public static final int defaultStatus = 0;
    /**
     * 邮箱登陆
     */
    public EditText emailEdit;
    /**
     * 密码
     */
    public EditText passwordEdit;
    public TextView signUpText;
    /**
     * 手机号登陆
     */
    public TextView phoneSignUpText;
    /**
     * 授权登陆
     */
    public TextView grantSignUpText;
    /**
     * 是否登陆后直接打开
     */
    public int loginStatus = defaultStatus;
    public LocalBroadcastReceiver localBroadcastReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra yields defaultStatus, so a plain launch gets the back arrow and the
        // close-on-login behaviour.
        loginStatus = intent.getIntExtra("INTENT_LOGIN_STATUS", defaultStatus);
        Logger.logInfo("登陆界面状态码: " + loginStatus);
        setTopBar(R.string.user_login_title, loginStatus == defaultStatus);
        // In the non-default mode the icon is cleared, so the toolbar offers no back arrow.
        toolbar.setNavigationIcon(loginStatus == defaultStatus ? ContextCompat.getDrawable(this, R.drawable.icon_toolobar_back) : null);
        if (loginStatus != defaultStatus) {
            // 启动vpn
            ContextHolder.startService(OwnerVpnManagerService.class);
        }
        // 注册广播，收到通知时关闭登录界面
        localBroadcastReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one checked in LocalBroadcastReceiver.onReceive. It
        // arrives only through LocalBroadcastManager, never as a system broadcast.
        intentFilter.addAction("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, intentFilter);
    }

    @Override
    public void initView() {
        emailEdit = findViewById(R.id.login_edt_email);
        passwordEdit = findViewById(R.id.login_edt_password);
        signUpText = findViewById(R.id.login_tv_sign_up);
        phoneSignUpText = findViewById(R.id.login_tv_phone_sign_up);
        grantSignUpText = findViewById(R.id.login_tv_grant_sign_up);
        // initListener() sets listeners on these views, so it relies on this lookup having run
        // first.
        emailEdit.requestFocus();
        KeyboardUtils.showSoftInput(emailEdit);
    }

    @Override
    public void initListener() {
        signUpText.setOnClickListener(this);
        phoneSignUpText.setOnClickListener(this);
        grantSignUpText.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onLoginSuccess(UserInfoBean userInfoBean) {
        Logger.logInfo("登陆成功: " + userInfoBean.toString());
        // 处理用户登陆回来的消息
        VpnController.saveDeviceToken(userInfoBean);
        if (loginStatus != defaultStatus) {
            VpnController.startVpnService(SignInActivity.this);
            // 启动主页面
            AnalyticsHelper.startMainActivity(SignInActivity.this);
            this.finish();
            // Passing 0 for both animations makes the switch to the main screen happen without a
            // transition.
            overridePendingTransition(0, 0);
        } else {
            // 发送账号切换广播
            sendAccountSwitchBroadcast();
            this.finish();
        }
    }

    @Override
    public void onLoginError(String msg) {
        // 登陆失败
        AnalyticsHelper.showToast(getString(R.string.user_login_failed));
    }

    /**
     * 发送账号切换广播
     */
    public final void sendAccountSwitchBroadcast() {
        Logger.logInfo("发送账号切换广播");
        // The event carries only the code 3012. This method is also reached from
        // LocalBroadcastReceiver when TYPE 122 arrives.
        AnalyticsHelper.post(new EventMessage<>(3012));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4103 is the request code used when onClick opens the browser login. resultCode is not
        // checked, so any returned intent counts as done, while a result with no data intent
        // leaves the screen open.
        if (requestCode == 4103 && data != null) {
            // This repeats onLoginSuccess's branches, but saves no token and posts no account
            // switch event.
            if (loginStatus != defaultStatus) {
                VpnController.startVpnService(SignInActivity.this);
                // 启动主页面
                AnalyticsHelper.startMainActivity(SignInActivity.this);
                this.finish();
                overridePendingTransition(0, 0);
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In the non-default mode, back exits the app through AppHelper instead of finishing only
        // this activity, which matches the hidden back arrow.
        if (loginStatus != defaultStatus) {
            AppHelper.exitApp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone path reads neither input field. It calls the model's login with empty
            // strings and type 1, wrapping the presenter in a LoginCallback. The cast holds
            // because createPresenter returns a LoginPresenter.
            case R.id.login_tv_phone_sign_up:
                // 手机号登陆
                LoginPresenter phonePresenter = (LoginPresenter) presenter;
                ((LoginApi) phonePresenter.getModel()).login("", "", 1, new LoginCallback(phonePresenter));
                break;
            case R.id.login_tv_sign_up:
                // 直接通过邮箱登陆
                String username = emailEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    AnalyticsHelper.showToast(getString(R.string.email_input_empty));
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    AnalyticsHelper.showToast(getString(R.string.password_empty));
                    break;
                }
                if (RegexUtils.isEmail(username)) {
                    LoginPresenter emailPresenter = (LoginPresenter) presenter;
                    ((LoginApi) emailPresenter.getModel()).login(username, password, 2, new LoginCallback(emailPresenter));
                } else {
                    AnalyticsHelper.showToast(getString(R.string.email_input_style_error));
                }
                break;
            // Opens the browser activity with the login page URL and this class's simple name, and
            // asks for a result under request code 4103, which onActivityResult handles.
            case R.id.login_tv_grant_sign_up:
                // 授权登陆, 其实就是打开一个浏览器
                Intent intent = new Intent(SignInActivity.this, OwnerBrowserActivity.class);
                intent.putExtra("INTENT_TO_FROM", getClass().getSimpleName());
                intent.putExtra("URL", "https://cdn.example/html/mobile-login2.html");
                AppHelper.startActivityForResult(this, intent, 4103);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard that initView() showed, so it does not stay open after leaving.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * 本地广播
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The intent filter already limits the action, so this check matters only for intents
            // delivered with some other action.
            if (!TextUtils.equals(action, "divesttrump.parrotsnooptesting.EVENT_NOTIFY")) {
                return;
            }
            // A missing TYPE extra reads as -1 and is ignored, as is any type other than 122.
            int type = intent.getIntExtra("TYPE", -1);
            if (type == 122) {
                sendAccountSwitchBroadcast();
                // Because this is an inner class, finish() closes the enclosing SignInActivity,
                // right after the account switch event is posted.
                finish();
            }
        }
    }
}
