/*
 * Lets the user bind an email address: one button requests a verification code and another submits
 * email, code and password. onClick checks the input first and only then calls the presenter's
 * EmailApi model, passing a callback that wraps the presenter. Results come back through the
 * EmailView methods, which show toasts, start the resend countdown or close the screen.
 * initListener and onClick use the views that initView looks up, so initView has to run first.
 */
package com.ss.booster.ui.email;

import app.booster.core.mvp.BasePresenter;
import app.vpn2.VpnController;
import app.email.BindCallback;
import app.email.BindEmailCallback;
import app.email.BindUserInfoCallback;
import app.email.EmailApi;
import app.email.EmailView;
import app.email.MailboxBindListener;
import app.email.MailboxBindPresenter;
import app.ui.widget.CountDownButtonHelper;
import app.analytics.AnalyticsHelper;
import com.blankj.utilcode.util.KeyboardUtils;
import app.ui.activity.Logger;
import com.blankj.utilcode.util.RegexUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.mk.booster.pro.R;

import com.ss.booster.App;
import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.model.UserInfoBean;

public class MailboxBindActivity extends BaseMvpActivity implements View.OnClickListener, EmailView {

    public EditText emailEdit, verifyCodeEdit, passwordEdit, confirmPasswordEdit;
    public TextView sendCodeView, confirmView;
    /**
     * Copies of the input fields, refreshed on each click; email is kept so showBindSuccess can
     * pass the last submitted address to the result screen.
     */
    public String email, verifyCode, password, confirmPassword;
    /**
     * The "" start value is overwritten in initView by the intent extra, so only the extra decides
     * which bind call confirm makes.
     */
    public String certificate = "";

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The extra is null when it is absent. TextUtils.isEmpty treats null and "" alike, so
        // either one makes confirm call bindAccount instead of bindEmail.
        certificate = intent.getStringExtra("BIND_EMAIL_CERTIFICATE");
        setTopBar(R.string.email_bind_title, true);
        emailEdit = findViewById(R.id.email_edt_email);
        verifyCodeEdit = findViewById(R.id.email_edt_verify_code);
        passwordEdit = findViewById(R.id.email_edt_password);
        confirmPasswordEdit = findViewById(R.id.email_edt_confirm_password);
        sendCodeView = findViewById(R.id.email_tv_verify_send);
        confirmView = findViewById(R.id.email_tv_confirm);
        //输入框获取焦点
        emailEdit.requestFocus();
        KeyboardUtils.showSoftInput(emailEdit);
    }

    @Override
    public void initListener() {
        sendCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_bind_email;
    }

    @Override
    public void initData() {
    }

    @Override
    public BasePresenter createPresenter() {
        return new MailboxBindPresenter();
    }

    @Override
    public void showMessage(String msg) {
        // Each call builds a new countdown helper on sendCodeView with 60 and 1, sets a
        // MailboxBindListener for this activity as its host and starts its timer, then shows the
        // message.
        CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(sendCodeView, "倒计时", 60, 1);
        countDownButtonHelper.host = new MailboxBindListener(this);
        // 倒计时期间禁用发送按钮
        sendCodeView.setEnabled(false);
        countDownButtonHelper.timer.start();
        AnalyticsHelper.showToast(msg);
    }

    @Override
    public void showEmailError(String msg) {
        AnalyticsHelper.showToast(msg);
    }

    @Override
    public void showBindSuccess(String msg) {
        // Finishes with no exit animation, then opens the result screen with the email captured at
        // the last confirm click.
        finish();
        overridePendingTransition(0, 0);
        AnalyticsHelper.openBindResult(this, email);
    }

    @Override
    public void showBindError(String msg) {
        AnalyticsHelper.showToast(msg);
    }

    @Override
    public void showSendError(String msg) {
        Logger.error(msg);
        AnalyticsHelper.showToast(msg);
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        // Saves the returned user info through VpnController, sends a local broadcast with TYPE
        // 122 through the app-wide LocalBroadcastManager, then returns result code 4104 with an
        // empty intent before finishing.
        VpnController.saveDeviceToken(userInfoBean);
        Intent intent = new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
        intent.putExtra("TYPE", 122);
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent);
        Logger.debug("发送账号切换广播");
        setResult(4104, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_tv_verify_send:
                // The address is read again on confirm, so if the user edits it between the two
                // clicks, the bound address can differ from the one that got the code.
                email = emailEdit.getText().toString();
                if (!TextUtils.isEmpty(email)) {
                    if (RegexUtils.isEmail(email)) { // 邮箱邮箱输入的正确
                        MailboxBindPresenter sendPresenter = (MailboxBindPresenter) presenter;
                        // If the presenter's view is detached, nothing is sent and no message is
                        // shown; otherwise the model gets the address, the literal 1 and a
                        // BindEmailCallback that wraps the presenter.
                        if (sendPresenter.isViewAttached()) {
                            ((EmailApi) sendPresenter.getModel()).sendVerifyCode(email, 1, new BindEmailCallback(sendPresenter));
                        }
                    } else { // 邮箱输入的不是邮箱格式
                        AnalyticsHelper.showToast(getString(R.string.email_input_style_error));
                    }
                } else {
                    AnalyticsHelper.showToast(getString(R.string.email_input_empty));
                }
                break;
            case R.id.email_tv_confirm:
                email = emailEdit.getText().toString();
                verifyCode = verifyCodeEdit.getText().toString();
                password = passwordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();

                // The checks run in order (empty field, then length, then mismatch) and the first
                // failure returns with its toast, so "abc" typed in both password fields reports
                // the length error, not a mismatch.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                    AnalyticsHelper.showToast(getString(R.string.edt_input_empty));
                    return;
                }

                // 验证密码长度至少8位
                if (password.length() < 8 || confirmPassword.length() < 8) {
                    AnalyticsHelper.showToast(getString(R.string.email_password_length_error));
                    return;
                }

                // 两次输入的密码需一致
                if (!password.equals(confirmPassword)) {
                    AnalyticsHelper.showToast(getString(R.string.email_confirm_password_error));
                    return;
                }

                MailboxBindPresenter bindPresenter = (MailboxBindPresenter) presenter;
                // The two branches differ in model method and callback: bindAccount reports
                // through BindCallback, bindEmail through BindUserInfoCallback, whose path ends in
                // showUserInfo.
                if (TextUtils.isEmpty(certificate)) {
                    if (bindPresenter.isViewAttached()) {
                        ((EmailApi) bindPresenter.getModel()).bindAccount(certificate, email, password, verifyCode, 1, new BindCallback(bindPresenter));
                    }
                } else {
                    if (bindPresenter.isViewAttached()) {
                        ((EmailApi) bindPresenter.getModel()).bindEmail(certificate, email, password, verifyCode, 1, new BindUserInfoCallback(bindPresenter));
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 隐藏输入的键盘
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }
}
