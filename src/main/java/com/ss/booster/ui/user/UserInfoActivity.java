/*
 * Shows the signed-in user's profile (avatar, user id, nickname, email, VIP expiry and inviter id)
 * and turns taps on its rows into sign-in, nickname editing, mailbox, clipboard or web-page
 * actions. Profile data is not fetched here: on every resume, onResume reads the cached user info
 * from VpnController and passes it to the presenter's attached view through onUserInfoLoaded or
 * onUserInfoFailed.
 */
package com.ss.booster.ui.user;

import com.bumptech.glide.Glide;
import app.analytics.AnalyticsHelper;
import app.booster.core.mvp.BasePresenter;
import app.vpn2.VpnController;
import app.ui.popup.action.DialogManager;
import app.userinfo.UserInfoClickHandler;
import app.userinfo.UserInfoCallback;
import app.userinfo.UserInfoPresenter;
import app.base.common.util.AppHelper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mk.booster.pro.R;

import com.ss.booster.base.BaseMvpActivity;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.login.SignInActivity;
import com.ss.booster.ui.nick.UpdateUserNameActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity extends BaseMvpActivity implements View.OnClickListener, UserInfoCallback {
    public CircleImageView avatarImage;
    public TextView userIdText;
    public TextView nickText;
    public TextView emailText;
    public LinearLayout nickLayout;
    public LinearLayout emailLayout;
    public LinearLayout resetPasswordLayout;
    public LinearLayout grantLayout;
    public LinearLayout changeUserLayout;
    /**
     * Shown only when the user has a nonzero inviter id, and given no click listener in
     * initListener().
     */
    public LinearLayout myInvitedLayout;
    public TextView myInvitedText;
    public TextView vipExpireText;



    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_user_info;
    }

    /**
     * Binds every view field; initListener() sets listeners on these fields, so this must run first or
     * those calls fail on null.
     */
    @Override
    public void initView() {

        setTopBar(R.string.user_tv_profile_title, true);
        avatarImage = findViewById(R.id.profile_civ_photo);
        userIdText = findViewById(R.id.profile_tv_user_id);
        nickText = findViewById(R.id.profile_tv_nick);
        emailText = findViewById(R.id.profile_tv_email);
        vipExpireText = findViewById(R.id.profile_tv_vip_expire);
        nickLayout = findViewById(R.id.profile_ll_nick);
        emailLayout = findViewById(R.id.profile_ll_email);
        resetPasswordLayout = findViewById(R.id.profile_ll_reset_password);
        grantLayout = findViewById(R.id.profile_ll_grant);
        changeUserLayout = findViewById(R.id.profile_ll_change_user);
        myInvitedLayout = findViewById(R.id.profile_ll_my_invited);
        myInvitedText = findViewById(R.id.profile_tv_my_invited);


    }

    @Override
    public void initListener() {
        // These five rows are exactly the ids that onClick's switch handles, so a row added here
        // needs a matching case there.
        nickLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
        grantLayout.setOnClickListener(this);
        changeUserLayout.setOnClickListener(this);

    }

    /**
     * Left empty because the profile is filled on each resume from cached data, not loaded once at
     * creation.
     */
    @Override
    public void initData() {

    }



    @Override
    public BasePresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onClick(View view) {
        // Any id without a case falls through with no action.
        switch (view.getId()) {

            case R.id.profile_ll_change_user:
                Intent signIntent = new Intent(this, SignInActivity.class);
                // Tags the intent with this class's simple name, "UserInfoActivity", under the key
                // INTENT_TO_FROM.
                signIntent.putExtra("INTENT_TO_FROM", getClass().getSimpleName());
                AppHelper.startActivity(signIntent);
                break;
            case R.id.profile_ll_email:
                String email = emailText.getText().toString();

                if (!TextUtils.isEmpty(email)) {
                    AppHelper.copyText(email);
                } else {
                    AnalyticsHelper.openMailbox(this);

                }
                break;
            case R.id.profile_ll_reset_password:
                // The new password is set on the bind screen, with a code mailed to the email.
                AnalyticsHelper.openMailbox(this);
                break;
            case R.id.profile_ll_grant:
                // VIP users are sent to a web page. Everyone else gets an inform dialog with the
                // grant_notification text, whose button handler is built around this activity.
                if (VpnController.isVip()) {
                    AnalyticsHelper.openWebPage(this, pageName,
                            "https://cdn.app.example/html/code2.html", "");

                } else {
                    DialogManager.getInstance().showInformDialog(this, "", getString(R.string.grant_notification), new UserInfoClickHandler(this));
                }
                break;
            case R.id.profile_ll_nick:
                Intent nickIntent = new Intent(this, UpdateUserNameActivity.class);
                nickIntent.putExtra("INTENT_TO_FROM", getClass().getSimpleName());
                AppHelper.startActivity(nickIntent);
                break;
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean bean) {
        Glide.with(this).load(bean.getAvatar()).placeholder(R.drawable.icon_main_mine_avatar).into(avatarImage);
        // The main_tv_user_id string is used as a format pattern, and the uid is its single
        // argument.
        userIdText.setText(String.format(getResources().getString(R.string.main_tv_user_id), bean.getUid()));
        nickText.setText(bean.getNickName());
        // A null email is shown as "", which makes the email row's click open the mailbox instead
        // of copying.
        emailText.setText(bean.getEmail() != null ? bean.getEmail() : "");
        // Both a null and an empty expiry end up as "".
        vipExpireText.setText(!TextUtils.isEmpty(bean.getVipExpire()) ? bean.getVipExpire(): "");
        int puid = bean.getPuid();

        // Zero means no inviter, and the row is hidden. For puid 1234, the row is shown with
        // str_sample_id formatted with 1234.
        if (puid == 0) {
            myInvitedLayout.setVisibility(View.GONE);
        } else {
            myInvitedLayout.setVisibility(View.VISIBLE);
            myInvitedText.setText(String.format(getString(R.string.str_sample_id), puid));
        }
    }

    /**
     * A failure changes nothing, so the views keep whatever they last showed.
     */
    @Override
    public void onUserInfoFailed(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast holds because createPresenter() always returns a UserInfoPresenter.
        UserInfoPresenter userProvider = (UserInfoPresenter) presenter;
        // If no view is attached, this resume skips the refresh entirely.
        if (userProvider.isViewAttached()) {
            UserInfoBean userInfoBean = VpnController.getUserInfo();
            // The cached user info is handed to the attached view directly
            if (userInfoBean!=null){
                ((UserInfoCallback) userProvider.view).onUserInfoLoaded(userInfoBean);
            }else {
                ((UserInfoCallback) userProvider.view).onUserInfoFailed("");
            }
        }
    }
}
