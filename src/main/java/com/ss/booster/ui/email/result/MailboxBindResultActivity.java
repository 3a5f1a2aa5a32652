/*
 * Shows which email was just bound and decides whether to offer changing it, based on the screen
 * that opened it. initView looks up the views and sends a local broadcast with TYPE 121, and
 * initData then fills them from the intent extras. onNewIntent refreshes the address when the
 * activity is reused.
 */
package com.ss.booster.ui.email.result;

import app.booster.core.mvp.BasePresenter;
import app.email.result.MailboxResultClickListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.mk.booster.pro.R;

import com.ss.booster.App;
import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.ui.user.UserInfoActivity;

public class MailboxBindResultActivity extends BaseMvpActivity {

    public TextView emailView, changeEmailView;

    @Override
    public void initData() {
        if (getIntent() == null) return;
        String email = getIntent().getStringExtra("EMAIL");
        // A missing extra becomes "" so the text view never gets null.
        emailView.setText(TextUtils.isEmpty(email) ? "" : email);

        String fromWhere = getIntent().getStringExtra("INTENT_TO_FROM");
        // The change link is hidden only when the extra equals UserInfoActivity's simple name; any
        // other value, or none, shows it.
        if (UserInfoActivity.class.getSimpleName().equals(fromWhere)) {
            changeEmailView.setVisibility(View.GONE);
        } else {
            changeEmailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        setTopBar(R.string.email_bind_title, true);
        emailView = findViewById(R.id.result_tv_bind_email);
        changeEmailView = findViewById(R.id.result_tv_change_bind_email);

        Intent intent = new Intent("divesttrump.parrotsnooptesting.EVENT_NOTIFY");
        intent.putExtra("TYPE", 121);
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent);
    }

    @Override
    public void initListener() {
        changeEmailView.setOnClickListener(new MailboxResultClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_bind_email_result;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, since nothing here calls a model.
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == intent) return;
        // setIntent makes later getIntent calls see the new extras; only the email text is
        // refreshed, and the change link keeps its earlier visibility.
        setIntent(intent);

        String email = getIntent().getStringExtra("EMAIL");
        emailView.setText(TextUtils.isEmpty(email) ? "" : email);
    }
}
